/*
 * Robolectric tests of the mall recommend fragment: the first drives MainActivity's mall tab
 * against the sample data, the second hosts the fragment alone with a hand-built config. The
 * helpers read the goods adapter, list its view type at each position, and check whether a group
 * of views shares one visibility. done holds the teardown for whichever activity the test built.
 */
package welvonix.app.kilowatt.ui.mall

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.*
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welvonix.app.kilowatt.*
import welvonix.app.kilowatt.R.id.*
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.home.adapter.HomeGoodsAdapter

@RunWith(RobolectricTestRunner::class)
class MallRecommendFragmentTest {
    private var done = {}
    @After
    fun tearDown() = done()

    private fun <T : View> View.v(id: Int) = findViewById<T>(id)!!
    private fun View.goods() = v<RecyclerView>(rv_home_shop).adapter as HomeGoodsAdapter
    /**
     * The tests compare these numbers directly, so a change to the adapter's view-type values
     * breaks them.
     */
    private fun View.types() = goods().let { a -> (0 until a.itemCount).map { a.getItemViewType(it) } }
    /**
     * distinct collapses the booleans: listOf(true) means every view is visible, listOf(false)
     * means none is, and two elements mean a mix.
     */
    private fun View.visible(vararg ids: Int) = ids.map { v<View>(it).visibility == View.VISIBLE }.distinct()

    /** The job: slots fill from the mall config, page 1 with ads, load-more appends page 2, a goods click routes. */
    @Test
    fun mallTabFillsSlotsAndPagesGoodsWithAds() {
        TestServer.use()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().also { done = { it.pause().stop().destroy() } }
        // Clicking the mall tab should add the fragment tagged "mall"; the ?. chain in the wait
        // tolerates it being absent at first.
        c.get().findViewById<View>(tab_mall)!!.performClick()
        lateinit var page: View
        TestServer.waitFor("page 1") {
            // page is captured as a side effect of the condition, and 22 items is the expected
            // first page.
            c.get().supportFragmentManager.findFragmentByTag("mall")?.view?.also { page = it }?.goods()?.itemCount == 22
        }
        // The last two of the 22 items (positions 20 and 21) are expected to have view type 3.
        assertEquals(listOf(3, 3), page.types().drop(20))
        assertEquals(2, page.v<BannerViewPager<*>>(banner_mall).data.size)
        assertEquals(3, page.v<RecyclerView>(rv_mall_top_recommend).adapter!!.itemCount)
        assertEquals(3, (page.v<RecyclerView>(rv_recommend_four).layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(true), page.visible(banner_mall, ll_recommend_two, cons_recommend_three_right, iv_recommend_five_right))
        // autoLoadMore returns false when it cannot start a load, so the wait retries until it
        // does.
        TestServer.waitFor("load more") { page.v<SmartRefreshLayout>(showcase_refresh_layout).autoLoadMore() }
        TestServer.waitFor("page 2") { page.goods().itemCount == 25 }
        // Page 2 appends three items, at positions 22 to 24, with types 1, 3 and 3.
        assertEquals(listOf(1, 3, 3), page.types().drop(22))
        page.v<RecyclerView>(rv_home_shop).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("kw://g1", shadowOf(c.get()).nextStartedActivity.dataString)
    }

    /** Empty lists hide their slot, five entries scroll in a row, one card alone; the class activity stands second. */
    @Test
    fun slotRulesAndClassActivitySecond() {
        TestServer.use()
        // A bare FragmentActivity hosts only this fragment, but the shared server is still needed
        // because the fragment loads its goods from it.
        val c = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { done = { it.pause().stop().destroy() } }
        val s = CommonService(title = "s", icon_list = listOf("~/red.png"))
        // s is passed both as the class activity and as every operate entry: one entry in slot
        // three, five in slot four, and the other lists left at their defaults.
        val fragment = MallRecommendFragment.newInstance("digital", s, MallConfigs(shop_operate_three = listOf(s), shop_operate_four = List(5) { s }))
        c.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.requireView()
        TestServer.waitFor("page 1") { page.goods().itemCount == 5 }
        // Five items, where the type-2 item at position 1 is the class activity the test name
        // places second.
        assertEquals(listOf(1, 2, 1, 3, 3), page.types())
        val four = page.v<RecyclerView>(rv_recommend_four).layoutManager
        // takeIf rules out GridLayoutManager, which extends LinearLayoutManager, so a grid yields
        // null and fails the check.
        assertEquals(RecyclerView.HORIZONTAL, (four as? LinearLayoutManager)?.takeIf { it !is GridLayoutManager }?.orientation)
        assertEquals(listOf(false), page.visible(banner_mall, rv_mall_top_recommend, ll_recommend_two,
            cons_recommend_three_right, iv_shop_left_sub, tv_shop_left_tip, iv_recommend_five_left, iv_recommend_five_right))
        assertEquals(listOf(true), page.visible(rv_recommend_four, ll_recommend_three, cons_recommend_three_left))
    }
}
