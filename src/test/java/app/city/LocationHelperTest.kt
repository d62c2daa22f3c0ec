/*
 * Robolectric tests of LocationHelper: city picks made through its picker dialog, and how it
 * chooses the last known location. The helper is a shared instance with static state, so tearDown
 * clears lastLocation and geocodedCity. The activity built for each test instance also hosts the
 * observer that records every SelectedCityChangedEvent.
 */
package app.city

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.lib.common.util.storage.prefs.get
import cn.buding.gumpert.common.model.WeicheCity
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class LocationHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val helper = LocationHelper.INSTANCE
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val events = mutableListOf<String?>()

    init {
        // Records the city name of every posted change while the activity is alive.
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(activity.get()) { events += it.city.city }
    }

    @After
    fun tearDown() {
        // Destroying the activity also removes the event observer.
        activity.destroy()
        LocationHelper.lastLocation = null
        LocationHelper.geocodedCity = null
    }

    private fun pick(name: String, show: () -> Unit) {
        show()
        // Runs pending main-thread work so the picker dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        // Clicks the list entry whose label equals name.
        dialog.clickOnItem(dialog.items.indexOf(name))
        // Runs the work the click posts, such as saving and posting the event, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the stored current city, falling back to the given default when none is stored.
     */
    private fun saved() = app.get(LocationHelper.KEY_CURRENT_CITY, "")

    /** The job: a pick in the picker is saved, set, posted, and read back at the next start. */
    @Test
    fun pickedCityIsSavedSetAndPosted() {
        // The helper starts on its default city before any pick.
        assertEquals("北京", helper.currentCity?.city)
        pick("上海") { helper.showCityPicker(activity.get()) }
        assertEquals("上海", saved())
        // The picked city comes back with its code and names filled in.
        assertEquals(WeicheCity(310000, "上海", "上海"), helper.currentCity)
        assertEquals(listOf("上海"), events)
        // Clearing the in-memory city and reloading shows that the pick is read back from storage.
        LocationHelper.currentCity = null
        helper.loadCurrentCity()
        assertEquals("上海", helper.currentCity?.city)
    }

    /** A name CityLookup does not know (here the located entry) changes nothing, in both hosts. */
    @Test
    fun unknownNameChangesNothing() {
        // A last location and a geocoded city make the picker list a located entry, with the label
        // suffix used below.
        LocationHelper.lastLocation = Location("gps")
        LocationHelper.geocodedCity = WeicheCity(1, "火星", "火星")
        val fragment = Fragment()
        activity.get().supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        pick("火星（定位）") { helper.showCityPicker(activity.get()) }
        // The same pick through a Fragment host must behave like the activity host.
        pick("火星（定位）") { helper.showCityPicker(fragment) }
        assertEquals("", saved())
        assertEquals("北京", helper.currentCity?.city)
        // No save, no city change and no event.
        assertEquals(emptyList<String>(), events)
    }

    /** No fix without permission; then passive, gps, network, else the most accurate. */
    @Test
    fun lastLocationPrefersPassiveGpsNetworkThenMostAccurate() {
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val order = listOf("passive", "gps", "network", "fused", "other")
        // Gives each provider a fix whose accuracy value drops with its index: passive 10, gps 9,
        // network 8, fused 7, other 6.
        order.forEachIndexed { i, p -> manager.setLastKnownLocation(p, Location(p).apply { accuracy = 10f - i }) }
        helper.updateLocation()
        // Without location permission no fix is taken, even though all five exist.
        assertNull(LocationHelper.lastLocation)
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        for (p in order.take(3)) {
            helper.updateLocation()
            assertEquals(p, LocationHelper.lastLocation?.provider)
            // Removing the chosen provider's fix lets the next one in the order win on the next
            // pass.
            manager.setLastKnownLocation(p, null)
        }
        helper.updateLocation()
        // With passive, gps and network gone, fused has accuracy 7 and other 6; the smaller radius
        // wins, so other is chosen.
        assertEquals("other", LocationHelper.lastLocation?.provider)
    }
}
