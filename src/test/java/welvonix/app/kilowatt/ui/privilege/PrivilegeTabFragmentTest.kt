/*
 * Robolectric tests of MainActivity's privilege tab against the shared sample server. They cover
 * the page filling, the nav following the group scroll, the guide web fragment hiding, and the
 * click gate for each login and user_type state. open() must run first: it sets up the controller,
 * opens the tab, binds tab, waits for the groups, and clears earlier started intents. The list and
 * item helpers read views from tab.
 */
package welvonix.app.kilowatt.ui.privilege

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import application.main.core.user.UserSessionManager as Session
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhpan.bannerview.BannerViewPager
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welvonix.app.kilowatt.*
import welvonix.app.kilowatt.kwevents.*
import welvonix.app.kilowatt.model.beans.UserInfo
import welvonix.app.kilowatt.ui.privilege.dialog.PrivilegeCardRemindDialog
import welvonix.app.kilowatt.ui.web.WebTabFragment

@RunWith(RobolectricTestRunner::class)
class PrivilegeTabFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    private lateinit var tab: PrivilegeTabFragment

    @After fun tearDown() { controller.pause().stop().destroy() }

    private fun open() {
        TestServer.use()
        controller.setup().get().findViewById<View>(R.id.tab_privilege)!!.performClick()
        tab = activity.supportFragmentManager.findFragmentByTag("privilege") as PrivilegeTabFragment
        // The test waits for both groups and for a bound view holder at position 0, since
        // clickGroupItem needs that view.
        TestServer.waitFor("groups") { list(R.id.group_recycler_view).adapter!!.itemCount == 2 && item(R.id.group_recycler_view, 0) != null }
        // Intents started during startup are dropped, so the later reads see only the clicks.
        shadowOf(activity).clearNextStartedActivities()
    }

    private fun list(id: Int) = tab.requireView().findViewById<RecyclerView>(id)!!
    /**
     * The result is null when the position has no laid-out view holder.
     */
    private fun item(id: Int, p: Int) = list(id).findViewHolderForAdapterPosition(p)?.itemView
    /**
     * Group item 0 is itself a RecyclerView, and its first child is the item that gets clicked.
     */
    private fun clickGroupItem() = (item(R.id.group_recycler_view, 0) as RecyclerView).getChildAt(0).performClick()

    /** The job: the page fills, the group scroll moves the nav, the guide hides once the user has seen it. */
    @Test
    fun pageFillsNavFollowsGroupsAndGuideHides() {
        open()
        // There should be three services and two nav entries.
        assertEquals(listOf(3, 2), listOf(R.id.rv_privilege_tab_services, R.id.nav_recycler_view).map { list(it).adapter!!.itemCount })
        val banner = tab.requireView().findViewById<BannerViewPager<*>>(R.id.bvp_privilege_tab_banner)!!
        assertTrue(banner.visibility == View.VISIBLE && banner.data.size == 2)
        assertTrue(item(R.id.nav_recycler_view, 0)!!.isSelected)
        // The group list is scrolled far past its end, after which nav entry 1 should be selected
        // in place of entry 0.
        list(R.id.group_recycler_view).scrollBy(0, 10_000)
        TestServer.waitFor("nav selection") { item(R.id.nav_recycler_view, 1)!!.isSelected && !item(R.id.nav_recycler_view, 0)!!.isSelected }

        val guide = tab.childFragmentManager.findFragmentByTag("Privilege_Guide_Fragment") as WebTabFragment
        assertFalse(guide.isHidden)
        assertTrue(shadowOf(guide.requireView().findViewById<WebView>(R.id.wv_web_tab)).lastLoadedUrl.endsWith("/guide"))
        // Saving guide_shown = true is expected to hide the guide fragment.
        Session.saveUserInfo(UserInfo(guide_shown = true))
        TestServer.waitFor("guide hidden") { guide.isHidden }
    }

    /** The click gate: logged out -> sign-in, no card -> buy-card dialog, card holder -> the target. */
    @Test
    fun privilegeClickFollowsTheUserState() {
        open()
        var signedIn = false
        // The activity serves as the lifecycle owner, and the flag turns true when a
        // UserLoginEvent arrives.
        LiveEventBus.get(UserLoginEvent::class.java).observe(activity) { signedIn = true }
        item(R.id.rv_privilege_tab_services, 0)!!.performClick()
        // While logged out, a service click should lead to sign-in: the event is posted and the
        // session reports logged in.
        TestServer.waitFor("sign-in") { signedIn && Session.isLoggedIn() }

        // In this test, user_type 1 is the no-card case: a dialog tagged "privilege_dialog" and no
        // started activity.
        Session.saveUserInfo(UserInfo(user_type = 1))
        clickGroupItem()
        var dialog: PrivilegeCardRemindDialog? = null
        TestServer.waitFor("dialog") { dialog = tab.childFragmentManager.findFragmentByTag("privilege_dialog") as? PrivilegeCardRemindDialog; dialog != null }
        assertTrue(dialog!!.dialog!!.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)

        Session.saveUserInfo(UserInfo(user_type = 2))
        clickGroupItem()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "kw://v1", intent.action to intent.dataString)
    }
}
