/*
 * Robolectric tests of the page view models against the test server. Every page loads, the mine
 * user and the wallet follow the login token, lists page by 20, and an unreachable server ends in
 * failed states. Each test resets the token and the server before and after it runs, and states
 * records every refresh state a view model emits.
 */
package welvonix.app.kilowatt

import androidx.fragment.app.FragmentActivity
import app.banner.AdNativeExpressHelper
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState
import cn.buding.gumpert.common.base.BaseViewModel.RefreshState.*
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import welvonix.app.kilowatt.model.beans.LoginSession
import welvonix.app.kilowatt.ui.account.can.WalletViewModel
import welvonix.app.kilowatt.ui.home.HomeFragmentViewModel
import welvonix.app.kilowatt.ui.mall.MallViewModel
import welvonix.app.kilowatt.ui.mine.MineViewModel
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabViewModel
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AppServerViewModelsTest {
    /**
     * Built on first use, since only the mall loads need an ad helper.
     */
    private val helper by lazy { AdNativeExpressHelper(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()) }

    @Before @After
    fun reset() {
        AppServer.token = null
        TestServer.use()
    }

    /**
     * Observes forever, so every emitted state is kept in order, not just the latest one.
     */
    private fun states(vm: BaseViewModel) = mutableListOf<RefreshState>().also { vm.refreshState.observeForever(it::add) }

    /** The pages fill from the server; mine's user and the wallet need a session (401: failed). */
    @Test
    fun pagesLoadAndFollowTheSession() {
        val home = HomeFragmentViewModel().apply { loadData() }
        val privilege = PrivilegeTabViewModel().apply { refresh() }
        val wallet = WalletViewModel().apply { loadWalletInfo() }
        val mine = MineViewModel().apply { reloadPageConfig() }
        val config = mine.getPageConfigData()
        // Waits until each view model has reported a state and the mine config has arrived.
        TestServer.waitFor("pages") { listOf(home, privilege, wallet).all { it.refreshState.value != null } && config.value != null }
        // The wallet fails because no token is set yet.
        assertEquals(listOf(REFRESH_SUCCESS, REFRESH_SUCCESS, REFRESH_FAILED), listOf(home, privilege, wallet).map { it.refreshState.value })
        assertEquals(2, home.homePageInfo.value!!.goods_class!!.size)
        // Without a session the config carries no user.
        assertNull(config.value!!.user_info)
        // Logs in against the server directly and stores the returned token for later calls.
        AppServer.token = AppServer.fetch<LoginSession>("login", LoginSession::class.java, "{}")!!.token
        // Both reload so they send the new token.
        mine.refreshPage(1)
        wallet.loadWalletInfo()
        TestServer.waitFor("session") { config.value!!.user_info != null && wallet.getWalletInfoData().value != null }
        assertEquals("千瓦用户", config.value!!.user_info!!.nickname)
        // The balance is compared with zero tolerance.
        assertEquals(36.8f, wallet.getWalletInfoData().value!!.balance, 0f)
        assertEquals(REFRESH_SUCCESS, wallet.refreshState.value)
    }

    /** Pages of 20 (21 items): 20, the short page, then an empty one: NO_MORE_DATA. */
    @Test
    fun mallAndMineListsPageBy20() {
        val mall = MallViewModel()
        val mallStates = states(mall)
        val sizes = mutableListOf<Int>().also { s -> mall.goodsList.observeForever { s += it.size } }
        // Loads pages 1 to 3, waiting after each until at least one new state arrives.
        for (page in 1..3) {
            val before = mallStates.size
            mall.loadGoods("recommend", page, helper) {}
            TestServer.waitFor("page $page") { mallStates.size > before }
        }
        // Three loads give four states, ending in NO_MORE_DATA after the empty third page.
        val paged = listOf(REFRESH_SUCCESS, LOAD_MORE_SUCCESS, LOAD_MORE_SUCCESS, NO_MORE_DATA)
        assertEquals(paged, mallStates)
        // The list observer sees the 20 items of page 1 and the single item of page 2; the empty
        // page posts no list.
        assertEquals(listOf(20, 1), sizes)
        val mine = MineViewModel()
        val mineStates = states(mine)
        // Page sizes 20, 1 and 0 make 21 items, and the mine list must report the same states as
        // the mall.
        assertEquals(listOf(20, 1, 0), runBlocking { (1..3).map { mine.loadRecommendGoods(it)!!.size } })
        assertEquals(paged, mineStates)
    }

    /** Unreachable server: REFRESH_FAILED, LOAD_MORE_FAILED for a later page. */
    @Test
    fun unreachableServerEndsInFailedStates() {
        // Binds port 0 to get a free port, then closes it, so nothing listens at the address.
        AppServer.baseUrl = "http://localhost:${ServerSocket(0).use { it.localPort }}/"
        val mine = MineViewModel().apply { reloadPageConfig() }
        val vms = listOf(HomeFragmentViewModel().apply { loadData() }, PrivilegeTabViewModel().apply { refresh() },
            WalletViewModel().apply { loadWalletInfo() }, mine, MallViewModel().apply { loadGoods("recommend", 1, helper) {} })
        TestServer.waitFor("failures") { vms.all { it.refreshState.value != null } }
        // All five view models fail on their first load.
        assertEquals(List(5) { REFRESH_FAILED }, vms.map { it.refreshState.value })
        // A later page returns null and moves the state to LOAD_MORE_FAILED.
        assertNull(runBlocking { mine.loadRecommendGoods(2) })
        assertEquals(LOAD_MORE_FAILED, mine.refreshState.value)
    }
}
