/*
 * Robolectric tests of the mine tab: login, wallet, paged goods with ads, withdrawal, header
 * panels, task layout, and a goods load cut short by leaving the page. stops is a list of
 * cleanups. openMine and serve insert at index 0, so tearDown destroys the activity and stops
 * servers in reverse order of creation, before the original first entry clears the token and
 * restores the shared server. Data comes from sample-data.json or from JSON built by serve(goods,
 * type, tasks), and every test polls with TestServer.waitFor before asserting.
 */
package welvonix.app.kilowatt.ui.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.*
import app.server.stub.AppServerStub
import application.main.core.user.UserSessionManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welvonix.app.kilowatt.*
import welvonix.app.kilowatt.R.id.*
import welvonix.app.kilowatt.ui.account.can.WithdrawalActivity
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    /**
     * Entries added with add(0, …) run before this one, and entries appended with += run after it.
     */
    private val stops = mutableListOf<() -> Unit>({ AppServer.token = null; TestServer.use() })
    @After
    fun tearDown() = stops.forEach { it() }

    private fun <T : View> View.v(id: Int) = findViewById<T>(id)!!
    private fun View.txt(id: Int) = v<TextView>(id).text.toString()
    private fun View.shown(vararg ids: Int) = ids.map { v<View>(it).visibility == View.VISIBLE }
    private fun View.goods() = v<RecyclerView>(showcase_recycler_view).adapter!!
    /**
     * These are the positions whose view type is 1, which the tests read as ads.
     */
    private fun View.ads() = goods().let { a -> (0 until a.itemCount).filter { a.getItemViewType(it) == 1 } }
    private fun View.tasks() = v<RecyclerView>(rv_task).layoutManager as LinearLayoutManager
    /**
     * autoLoadMore returns false until a load can start, so it is retried inside the wait.
     */
    private fun View.loadMore() = TestServer.waitFor("load more") { v<SmartRefreshLayout>(refresh_layout).autoLoadMore() }

    private fun openMine(): Pair<MainActivity, View> {
        // The token is cleared before the activity is built so that the tab opens logged out.
        AppServer.token = null
        // The destroy lambda goes to the front of stops, which leavingWhileGoodsLoadDoesNotCrash
        // relies on when it removes index 0.
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().also { c -> stops.add(0) { c.pause().stop().destroy() } }.get()
        a.findViewById<View>(tab_mine)!!.performClick()
        // The !! fails at once if the tab click did not add a fragment tagged "mine".
        return a to a.supportFragmentManager.findFragmentByTag("mine")!!.requireView()
    }

    /**
     * The stop is queued ahead of the original entry, so the shared server is restored only after
     * this server has stopped.
     */
    private fun serve(data: File) = AppServerStub.start(data, 0).also { stops.add(0, it::stop); AppServer.baseUrl = "http://localhost:${it.port()}/" }

    private fun serve(goods: Int, type: Int, tasks: Int) {
        // For example, list(3) gives [{"title":"1"},{"title":"2"},{"title":"3"}] and list(0) gives
        // [].
        fun list(n: Int) = (1..n).joinToString(",", "[", "]") { """{"title":"$it"}""" }
        // goods sets the length of recommend_goods, type sets user_type and the nickname
        // "u<type>", and tasks sets the length of operate_icons_slide.
        val data = """{"recommend_goods":${list(goods)},"user":{"user_type":$type,"nickname":"u$type"},"mine_config":{"operate_icons_slide":${list(tasks)}}}"""
        serve(File.createTempFile("mine", ".json").apply { deleteOnExit(); writeText(data) })
    }

    /** The job: logged out, login shows user and wallet, goods pages with ads, withdrawal lowers the balance. */
    @Test
    fun mineTabLogsInFillsWalletPagesGoodsAndWithdraws() {
        serve(File("stubs/server/sample-data.json")) // its own: the withdrawal lowers the wallet
        val (activity, page) = openMine()
        // The 22 items are the first page of the sample data.
        TestServer.waitFor("page 1") { page.goods().itemCount == 22 }
        assertEquals(listOf(true, false), page.shown(btn_login, tv_user_name))
        page.v<View>(btn_login).performClick()
        // The balance reaching 36.8 marks that the login and the wallet load have finished.
        TestServer.waitFor("wallet") { page.txt(tv_money) == "36.8" }
        assertEquals("千瓦用户", page.txt(tv_user_name))
        page.loadMore()
        TestServer.waitFor("page 2") { page.goods().itemCount == 23 }
        page.v<View>(btn_withdrawal).performClick()
        // The activity is built from the intent the withdrawal click started, so its extras reach
        // WithdrawalActivity.
        val w = Robolectric.buildActivity(WithdrawalActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(w.findViewById<TextView>(tv_page_balance)!!.text.contains("36.8"))
        w.findViewById<View>(btn_withdraw)!!.performClick()
        // The wait needs both the withdrawal page finishing and the mine page showing the lowered
        // balance.
        TestServer.waitFor("withdrawn") { w.isFinishing && page.txt(tv_money) == "0.0" }
        assertEquals(Activity.RESULT_OK, shadowOf(w).resultCode)
    }

    /** A refused withdrawal is shown and its page stays; after logout the wallet is an empty one. */
    @Test
    fun refusedWithdrawalStaysAndLogoutEmptiesTheWallet() {
        TestServer.use()
        val (activity, page) = openMine()
        page.v<View>(btn_login).performClick()
        TestServer.waitFor("wallet") { page.txt(tv_already_receipt) == "128.5" }
        // The withdrawal page is started directly with a balance of 0, and the test expects the
        // server to refuse the withdrawal.
        val intent = Intent(activity, WithdrawalActivity::class.java).putExtra("EXTRA_WALLET_BALANCE", 0f)
        val w = Robolectric.buildActivity(WithdrawalActivity::class.java, intent).setup().get()
        w.findViewById<View>(btn_withdraw)!!.performClick()
        TestServer.waitFor("refusal") { w.findViewById<TextView>(tv_page_message)!!.text.isNotEmpty() }
        assertFalse(w.isFinishing)
        // The logout happens outside the page, and the wait expects all four wallet fields to
        // reset.
        UserSessionManager.logout()
        TestServer.waitFor("empty wallet") {
            listOf(tv_money, tv_already_receipt, tv_immediately_receipt, tv_withdrawal_amount).map { page.txt(it) } == listOf("0.0", "0.0", "0.0", "0")
        }
    }

    /** Panels by user type; over five tasks a row, else a grid; ads at 6, 16, at 7, 17 after an odd page, at 6, 16 after a refresh. */
    @Test
    fun headerTasksAndAdIndicesFollowTheServer() {
        // 15 goods, user type 1 and 6 tasks.
        serve(15, 1, 6)
        val (activity, page) = openMine()
        // 17 is the 15 goods plus two ads at positions 6 and 16; the task panel must also be
        // shown.
        TestServer.waitFor("page 1") { page.goods().itemCount == 17 && page.shown(sl_task)[0] }
        assertEquals(listOf(6, 16), page.ads())
        // Six tasks, more than five, should give a horizontally scrolling linear row, not a grid.
        assertTrue(page.tasks().run { this !is GridLayoutManager && canScrollHorizontally() })
        page.v<View>(btn_login).performClick()
        TestServer.waitFor("user 1") { page.txt(tv_user_name) == "u1" }
        assertEquals(listOf(true, false, false), page.shown(cons_no_vip, cons_vip, iv_user_name_icon))
        serve(40, 2, 5)
        // Logging in again refetches from the new server (40 goods, type 2, 5 tasks); the earlier
        // server stays queued in stops.
        UserSessionManager.login(activity)
        TestServer.waitFor("five tasks in a grid") { (page.tasks() as? GridLayoutManager)?.spanCount == 5 }
        assertEquals(listOf(false, true, true), page.shown(cons_no_vip, cons_vip, iv_user_name_icon))
        page.loadMore()
        // 39 is 17 plus a page of 22 (20 goods and 2 ads).
        TestServer.waitFor("page 2") { page.goods().itemCount == 39 }
        // After the odd-sized first page of 17, the new page's ads sit 7 and 17 past it, at 24 and
        // 34.
        assertEquals(listOf(6, 16, 17 + 7, 17 + 17), page.ads())
        TestServer.waitFor("refresh") { page.v<SmartRefreshLayout>(refresh_layout).autoRefresh() }
        // The refresh replaces everything with the first page from the 40-goods server: 20 goods
        // and 2 ads, so the ads are back at 6 and 16.
        TestServer.waitFor("page 1 again") { page.goods().itemCount == 22 }
        assertEquals(listOf(6, 16), page.ads())
    }

    /** Leaving the page while goods load: the load ends with the page, and nothing throws. */
    @Test
    fun leavingWhileGoodsLoadDoesNotCrash() {
        TestServer.use()
        val errors = mutableListOf<Throwable>()
        // Uncaught exceptions on the test thread are collected, so a crash after the page is gone
        // turns into a failed assertion.
        val thread = Thread.currentThread().apply { setUncaughtExceptionHandler { _, e -> errors += e } }
        // Appended, so the handler is cleared after the other cleanups have run.
        stops += { thread.uncaughtExceptionHandler = null }
        val (_, page) = openMine()
        TestServer.waitFor("page 1") { page.goods().itemCount == 22 }
        val silent = ServerSocket(0) // takes the request, never answers
        // The next goods request goes to a socket that never answers, which keeps the load
        // pending.
        AppServer.baseUrl = "http://localhost:${silent.localPort}/"
        page.loadMore()
        TestServer.waitFor("loading") { page.v<SmartRefreshLayout>(refresh_layout).state == RefreshState.Loading }
        // Index 0 holds the activity's destroy lambda from openMine; it runs now, while the load
        // is still in progress.
        stops.removeAt(0)()
        // Closing the socket ends the pending request after the page has been destroyed.
        silent.close()
        // Timing out is the expected case, so runCatching swallows it; the wait only gives a late
        // error up to a second to arrive.
        runCatching { TestServer.waitFor("a crash", 1000) { errors.isNotEmpty() } }
        assertEquals(emptyList<Throwable>(), errors)
    }
}
