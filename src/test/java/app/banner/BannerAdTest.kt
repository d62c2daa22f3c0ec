/*
 * Robolectric tests of banner ads. They open the home tab, or load a banner into a bare
 * FrameLayout through BannerAdHelper, then check which provider's ad is shown, what the listener
 * heard and how slots collapse. Provider setups are changed per slot through AConfigsGroup, and
 * both slots' overrides are cleared after each test. The main looper is advanced by hand so
 * provider delays and timeouts fire. A final test checks ObviTroConfig values under both
 * environments.
 */
package app.banner

import android.view.*
import android.widget.*
import androidx.fragment.app.FragmentActivity
import app.common.config.env.AppEnvironment
import app.core.lib.common.util.storage.prefs.put
import app.obvitro.ObviTroConfig
import cn.buding.core.base.provider.BaseAdProvider
import cn.buding.core.listener.BannerListener
import cn.buding.core.nebulae.model.bean.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import welvonix.app.kilowatt.*
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BannerAdTest {
    private val mine = "test-mine-banner"
    /**
     * Holds the name of each provider reported as loaded, plus failedAll when every provider
     * failed.
     */
    private val events = mutableListOf<String>()
    private val listener = object : BannerListener {
        override fun onAdLoaded(p: String) { events += p }
        override fun onAdClicked(p: String) {}
        override fun onAdExpose(p: String) {}
        override fun onAdClose(p: String) {}
        override fun onAdFailedAll(e: String?) { events += "failedAll" }
    }
    /**
     * homeView replaces this with the teardown of its activity, so tearDown closes whatever the
     * test opened.
     */
    private var close = {}
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @After
    fun tearDown() {
        close()
        // Clears both slot overrides so one test's setup does not leak into the next.
        listOf("test-home-banner", mine).forEach { AConfigsGroup.set(it, null) }
    }

    /**
     * Reads the ad text from the first child of the first child of the container, or null if the
     * views do not have that shape.
     */
    private fun adText(c: ViewGroup) = ((c.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString()
    /**
     * Switches to the test server before building MainActivity, and returns the view of the
     * fragment tagged home.
     */
    private fun homeView(): View = TestServer.use().let { Robolectric.buildActivity(MainActivity::class.java).setup() }
        .also { close = { it.pause().stop().destroy() } }.get().supportFragmentManager.findFragmentByTag("home")!!.requireView()
    private fun load(c: ViewGroup) = BannerAdHelper().also {
        events.clear()
        it.loadBanner(activity, c, listener)
        // Advances the main looper 2500 ms, longer than the 2000 and 200 values used below, so
        // every pending step runs before the assertions.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
    }

    // The job: both home slots show an ad as wide as the page asked (340dp at 2x); closing one collapses it.
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    fun homeTabShowsBothBannerSlots() {
        val v = homeView()
        val (bottom, top) = listOf(R.id.fl_banner, R.id.fl_top_banner).map { v.findViewById<ViewGroup>(it)!! }
        TestServer.waitFor("banners") { bottom.childCount > 0 && top.childCount > 0 }
        assertEquals(listOf("AD alpha", "AD alpha"), listOf(adText(bottom), adText(top)))
        // The qualifier gives 2 pixels per dp, so the 340dp ad the page asked for is 680 pixels
        // wide.
        assertEquals(680, bottom.getChildAt(0).width)
        (bottom.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // Child 1 of the ad view acts as its close button here.
        assertEquals(View.GONE, bottom.visibility)
    }

    // All failed: the home slot collapses.
    @Test
    fun allProvidersFailingCollapsesTheHomeSlot() {
        // Turns off loading for every provider of the home slot, so no ad can arrive.
        AConfigsGroup.of(RuntimeEnvironment.getApplication(), "test-home-banner").configs.forEach { it.load = false }
        val slot = homeView().findViewById<View>(R.id.fl_banner)!!
        TestServer.waitFor("collapse") { slot.visibility == View.GONE }
    }

    // First provider fails soon, late or times out: the next shows.
    @Test
    fun fallsBackToTheNextProvider() {
        // The three cases follow the comment above in order: alpha fails at once, fails after 100,
        // or is set to 2000 against a 200 ms slot timeout, which is the time-out case; beta is
        // always second.
        for ((alpha, timeout) in listOf(AConfig("alpha", 2, false) to 3000L,
                AConfig("alpha", 2, false, 100) to 3000L, AConfig("alpha", 2, true, 2000) to 200L)) {
            AConfigsGroup.set(mine, AConfigsGroup(mine, timeout, listOf(alpha, AConfig("beta", 1))))
            val c = FrameLayout(activity).also { load(it) }
            assertEquals("AD beta", adText(c))
            // Only beta is reported: the failed alpha adds no event, and failedAll is not sent.
            assertEquals(listOf("beta"), events)
        }
    }

    // Loaded and shown once per load.
    @Test
    fun loadFinishesOnce() {
        val c = FrameLayout(activity)
        val helper = load(c)
        val ad = c.getChildAt(0)
        // Feeds a listener for the already finished load a second success, then a total failure.
        BannerProviderListener(listener, helper, "alpha", BaseAdProvider("alpha", null), c, linkedMapOf("alpha" to 2), mine).run {
            onAdLoaded("alpha")
            // The second success must not replace the ad already shown.
            assertSame(ad, c.getChildAt(0))
            onAdFailedAll("timeout")
        }
        // The late failure adds no failedAll event.
        assertEquals(listOf("alpha"), events)
    }

    // Keys follow AppEnvironment's online setting.
    @Test
    fun obviTroConfigFollowsTheEnvironment() {
        // Collects key, secret, media id and every position key.
        fun all() = with(ObviTroConfig) { listOf(key(), secret(), mediaId()) + ObviTroPositions.values().map { getPositionKey(it) } }
        val test = all()
        // Switches the stored environment to online, after which the same calls return the online
        // values.
        RuntimeEnvironment.getApplication().put(AppEnvironment.KEY_ONLINE, true)
        val online = all()
        assertEquals(test.map { it.replace("test-", "online-") }, online)
        // Counts distinct strings across both environments, so any shared or repeated value would
        // bring the count below 24.
        assertEquals(24, (test + online).toSet().size)
    }
}
