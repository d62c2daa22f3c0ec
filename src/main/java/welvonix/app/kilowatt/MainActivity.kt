/*
 * Hosts the four tab pages in one container and switches them by showing and hiding inside a
 * single fragment transaction, so pages keep their state. Tab buttons, TAGS and create() share one
 * index order, so index i must name the same page in all three. The mall page is the exception:
 * select() never builds it; loadMall() fetches its config first and then adds it, hidden unless
 * its tab is still selected. On start the activity also asks for fine location and, once it is
 * granted, refreshes the location on a worker thread.
 */
package welvonix.app.kilowatt

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.city.LocationHelper
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import welvonix.app.kilowatt.kwevents.PupDialogEvent
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.home.HomeFragment
import welvonix.app.kilowatt.ui.mall.MallRecommendFragment
import welvonix.app.kilowatt.ui.mall.event.MallEvent
import welvonix.app.kilowatt.ui.mine.MineFragment
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabFragment

/**
 * The launcher: four tabs (home, mall, privilege, mine), each fragment created on its first selection.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Lazy so the lookups run after setContentView; the !! fails at once if the layout lacks one
     * of the four ids. The order must match TAGS.
     */
    private val tabs by lazy {
        listOf(R.id.tab_home, R.id.tab_mall, R.id.tab_privilege, R.id.tab_mine).map { findViewById<View>(it)!! }
    }
    /**
     * Not saved in the instance state, so a recreated activity posts the popup event again.
     */
    private var popupsPosted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
        // On a recreated activity the tagged fragments are restored already, so this call only
        // shows home and hides the rest.
        select(0)
        // A pull-to-refresh on the mall tab posts MallEvent: the mall config is loaded again.
        LiveEventBus.get(MallEvent::class.java).observe(this) { loadMall() }
        // Both branches end in updateLocation: at once when the permission is already granted, or
        // from onRequestPermissionsResult after the dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            updateLocation()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers the empty result array of an interrupted request. Only a grant of the
        // single requested permission starts the update.
        if (requestCode == REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) updateLocation()
    }

    // Reverse geocoding blocks, so it runs off the main thread.
    private fun updateLocation() = Thread { LocationHelper.INSTANCE.updateLocation() }.start()

    override fun onPostResume() {
        super.onPostResume()
        // The home page shows its popups once, after its listeners are registered on resume.
        if (!popupsPosted) {
            popupsPosted = true
            // Goes through the decor view's message queue, so the event is sent after this resume
            // pass finishes rather than during it.
            window.decorView.post { LiveEventBus.get(PupDialogEvent::class.java).post(PupDialogEvent()) }
        }
    }

    /**
     * Walks every tag once. It marks only the chosen button selected, shows the chosen fragment,
     * hides the others that exist, and creates the chosen page if it is absent. Example: select(2)
     * with only home added hides home, adds PrivilegeTabFragment under "privilege", and leaves the
     * absent mall and mine pages alone.
     */
    fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        TAGS.forEachIndexed { i, tag ->
            tabs[i].isSelected = i == index
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (i == index && fragment == null) {
                // Index 1 is never added here: loadMall adds it when the config call returns, so
                // the mall tab stays empty until then. Each selection made before that starts
                // another load.
                if (i == 1) loadMall() else transaction.add(R.id.main_container, create(i), tag)
            } else if (fragment != null) {
                if (i == index) transaction.show(fragment) else transaction.hide(fragment)
            }
        }
        // commitNow applies the transaction synchronously, so a later findFragmentByTag sees the
        // added page straight away.
        transaction.commitNow()
    }

    /**
     * Index 1 also falls into else, but select() routes it to loadMall, so only 3 reaches
     * MineFragment here.
     */
    private fun create(index: Int): Fragment = when (index) {
        0 -> HomeFragment()
        2 -> PrivilegeTabFragment()
        else -> MineFragment()
    }

    // The mall tab shows the mall config from the app server; a failed load shows the goods alone.
    private fun loadMall() {
        // The TypeToken keeps the generic type for parsing. The callback can arrive after the
        // activity is closing or after its state is saved, which is why the next line checks
        // first.
        AppServer.load<MallConfigs>("mall/config", object : TypeToken<MallConfigs>() {}.type) { configs ->
            if (isFinishing || supportFragmentManager.isStateSaved) return@load
            val fragment = MallRecommendFragment.newInstance(MALL_GOODS_TYPE, null, configs)
            val transaction = supportFragmentManager.beginTransaction()
            // Removing the earlier mall page keeps one fragment under the tag, so a refresh
            // replaces the page instead of stacking a second one.
            supportFragmentManager.findFragmentByTag(TAGS[1])?.let { transaction.remove(it) }
            transaction.add(R.id.main_container, fragment, TAGS[1])
            // A load that finishes after the user has switched tabs adds the page hidden; a later
            // select(1) only shows it.
            if (!tabs[1].isSelected) transaction.hide(fragment)
            transaction.commitNow()
        }
    }

    companion object {
        /**
         * Index order matches the tab buttons in tabs and the cases in create().
         */
        val TAGS = listOf("home", "mall", "privilege", "mine")
        const val MALL_GOODS_TYPE = "recommend"
        private const val REQUEST_LOCATION = 7
    }
}
