/*
 * Robolectric tests run MainActivity's home fragment against the local app-server stub and check
 * that its sections fill, hide and route clicks. Each test builds the activity through home(),
 * which stores a teardown lambda in close. The home data arrives asynchronously, so every test
 * polls with TestServer.waitFor, which idles the main looper between checks, before it asserts.
 * tearDown destroys the activity, stops a per-test server if one was started, and points the
 * global AppServer.baseUrl back at the shared server.
 */
package welvonix.app.kilowatt.ui.home

import android.content.Intent
import android.os.Looper
import android.view.*
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.server.stub.AppServerStub
import com.flyco.tablayout.SlidingTabLayout
import com.zhpan.bannerview.BannerViewPager
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import welvonix.app.kilowatt.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * home() replaces this with the controller's pause, stop and destroy chain; it stays a no-op
     * when a test never built the activity.
     */
    private var close = {}
    /**
     * Only emptySectionsHide sets this, for the server it starts on its own temp file; otherwise
     * it stays null and tearDown stops nothing here.
     */
    private var server: AppServerStub? = null

    @After
    fun tearDown() {
        close()
        server?.stop()
        // AppServer.baseUrl is global, so after a test pointed it at its own now-stopped server it
        // must be reset to the shared one.
        TestServer.use()
    }

    /**
     * setup() runs create through resume, so the fragment tagged "home" should exist by then; a
     * null or different fragment under that tag makes the cast throw.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { close = { it.pause().stop().destroy() } }.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment

    /**
     * The !! makes a missing id fail at the lookup, not at a later cast.
     */
    private fun View.v(id: Int): View = findViewById(id)!!

    // The job: every section fills from the sample data; a click opens its target.
    @Test
    fun homeTabFillsAndRoutesClicks() {
        TestServer.use()
        val f = home()
        val v = f.requireView()
        val icons = v.v(R.id.rv_home_service) as RecyclerView
        // A laid-out first child in the service RecyclerView is taken as the sign that the home
        // info has arrived and been bound.
        TestServer.waitFor("home info") { icons.childCount > 0 }
        // In order: top banner, bottom banner, service icons, welfare center and showcase tabs,
        // with the counts expected from sample-data.json.
        assertEquals(listOf(2, 2, 5, 2, 2), listOf((v.v(R.id.home_top_banner) as BannerViewPager<*>).data.size,
            (v.v(R.id.home_bottom_banner) as BannerViewPager<*>).data.size, icons.adapter!!.itemCount,
            (v.v(R.id.rv_welfare_center) as RecyclerView).adapter!!.itemCount, (v.v(R.id.showcase_tab_layout) as SlidingTabLayout).tabCount))
        for (id in listOf(R.id.iv_recommend_1, R.id.cons_top_recommend1, R.id.iv_recommend_5, R.id.iv_sign))
            assertEquals(View.VISIBLE, v.v(id).visibility)
        val started = shadowOf(f.requireActivity())
        // nextStartedActivity removes each intent as it returns it, so this drains the starts made
        // during setup and the next read belongs to the click.
        while (started.nextStartedActivity != null) Unit
        mapOf(icons.getChildAt(0) to "kw://i1", v.v(R.id.iv_recommend_3) to "kw://p2", v.v(R.id.tv_search) to "kw://s3").forEach { (view, target) ->
            view.performClick()
            val intent = started.nextStartedActivity
            // Comparing pairs reports the action and the data together when either differs.
            assertEquals(Intent.ACTION_VIEW to target, intent.action to intent.dataString)
        }
    }

    // Empty or missing sections hide; a tab position shows only when its entry exists.
    @Test
    fun emptySectionsHide() {
        val data = File.createTempFile("home", ".json").apply { deleteOnExit() }
        // Every list is empty and tab_positions holds one entry, so only the matching recommend
        // slot should stay visible.
        data.writeText("""{"home":{"banners":[],"icons":[],"slide_icons":[],"goods_class":[],"tab_positions":[{"target":"kw://p3"}]}}""")
        // Port 0 asks for a free port, and the URL is built from the port actually bound.
        server = AppServerStub.start(data, 0).also { AppServer.baseUrl = "http://localhost:${it.port()}/" }
        val v = home().requireView()
        // The search box is one of the views the empty data hides, so its GONE state is the sign
        // that the response was applied.
        TestServer.waitFor("home info") { v.v(R.id.tv_search).visibility == View.GONE }
        for (id in listOf(R.id.home_top_banner, R.id.home_bottom_banner, R.id.rv_home_service, R.id.cons_welfare_center,
            R.id.iv_recommend_1, R.id.cons_top_recommend1, R.id.rl_recommend, R.id.showcase_view_pager,
            R.id.iv_recommend_5, R.id.iv_sign, R.id.tv_save_money_tutorial))
            assertEquals(View.GONE, v.v(id).visibility)
        assertEquals(View.VISIBLE, v.v(R.id.iv_recommend_4).visibility)
    }

    // Picking the second goods class in the goods-type dialog switches the showcase to it.
    @Test
    fun goodsTypePickSwitchesTheTab() {
        TestServer.use()
        val f = home()
        val pager = f.requireView().v(R.id.showcase_view_pager) as ViewPager
        // A count of 2 means both goods-class tabs from the sample data are in the pager.
        TestServer.waitFor("showcase tabs") { pager.adapter?.count == 2 }
        f.requireView().v(R.id.iv_shop_type).performClick()
        val dialog = f.mGoodsTypeDialog
        // The dialog's ListView is reached as the first child of its content frame.
        val list = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        // Position 1 with id 1 picks the second goods class; getView supplies a fresh row view for
        // the click.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        // idle runs the posted main-thread work, so the page switch and the dismiss finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        assertFalse(dialog.isShowing)
    }
}
