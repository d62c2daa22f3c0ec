/*
 * Robolectric tests of UserSessionManager and PopupWindowManager against the test server. Login
 * stores the session and user, a refused login changes nothing, and popups appear only for the
 * page that is attached. Each test gets a fresh activity that also owns the observers counting
 * UserLoginEvent and UserInfoChangedEvent posts. tearDown clears the server token, the image
 * loader and the server address, which one test points elsewhere.
 */
package application.main.core.user

import android.app.AlertDialog
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.image.ImageLoaderHolder
import app.server.stub.AppServerStub
import com.jeremyliao.liveeventbus.LiveEventBus
import main.app.core.manager.PopupWindowManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.TestServer
import welvonix.app.kilowatt.kwevents.UserInfoChangedEvent
import welvonix.app.kilowatt.kwevents.UserLoginEvent
import welvonix.app.kilowatt.model.beans.AppPopupWindowPage
import welvonix.app.kilowatt.model.beans.UserInfo

@RunWith(RobolectricTestRunner::class)
class UserSessionManagerTest {
    /**
     * Holds the stub server's data file; JUnit deletes it after each test.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var controller: ActivityController<FragmentActivity>
    private val activity get() = controller.get()
    private var logins = 0
    private var changes = 0

    @Before fun setUp() {
        // Points AppServer at the test server before anything loads.
        TestServer.use()
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LiveEventBus.get(UserLoginEvent::class.java).observe(activity) { logins++ }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(activity) { changes++ }
    }

    @After fun tearDown() {
        controller.destroy()
        AppServer.token = null
        ImageLoaderHolder.INSTANCE.reset()
        // Restores the server address changed by refusedLoginStaysLoggedOut.
        TestServer.use()
    }

    /**
     * Ten rounds of a 50 ms sleep followed by running main-thread work, about half a second, so
     * background replies can post back before the assertions.
     */
    private fun settle() = repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    /** Logged out at first; login keeps the server's session and user and posts UserLoginEvent; a saved user reads back; only a changed one posts UserInfoChangedEvent. */
    @Test fun loginSavesTheSession() {
        // Neither logged in nor holding a user before login.
        assertFalse(UserSessionManager.isLoggedIn() || UserSessionManager.getUserInfo() != null)
        UserSessionManager.login(activity)
        TestServer.waitFor("login") { logins == 1 }
        assertTrue(UserSessionManager.isLoggedIn())
        assertEquals("千瓦用户", UserSessionManager.getUserInfo()!!.nickname)
        // The server now returns user_info, so the session token reached AppServer.
        assertNotNull(AppServer.fetch<Map<*, *>>("mine/config", Map::class.java)!!["user_info"])
        val user = UserInfo(1, "n", "h", guide_shown = true)
        UserSessionManager.saveUserInfo(user)
        // An equal copy, which under the rule above must not post a change; the expected count
        // below is 2.
        UserSessionManager.saveUserInfo(user.copy())
        settle()
        assertEquals(user, UserSessionManager.getUserInfo())
        assertTrue(UserSessionManager.hasShownGuide())
        assertEquals(2, changes)
    }

    /** A refused sign-in leaves the user logged out and posts nothing. */
    @Test fun refusedLoginStaysLoggedOut() {
        // Port 0 lets the stub pick a free port; its data file holds an empty JSON object.
        val stub = AppServerStub.start(tmp.newFile("d.json").apply { writeText("{}") }, 0)
        try {
            AppServer.baseUrl = "http://localhost:${stub.port()}/"
            UserSessionManager.login(activity)
            settle()
        } finally {
            // Runs even when login throws, so the stub is always stopped.
            stub.stop()
        }
        assertFalse(UserSessionManager.isLoggedIn())
        // No UserLoginEvent was posted.
        assertEquals(0, logins)
    }

    /** A page shows only its own popups (none for a page gone); a click opens the popup's target. */
    @Test fun aPageShowsOnlyItsOwnPopups() {
        val page = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "p").commitNow() }
        // A Fragment never added to an activity stands for a page that is gone, so its popup must
        // not show.
        PopupWindowManager.show(Fragment(), AppPopupWindowPage.HOME)
        PopupWindowManager.show(page, AppPopupWindowPage.PEOPLE)
        // Waits for the first dialog, then settles so any extra dialog would also have appeared
        // before single() checks the count.
        TestServer.waitFor("popup") { ShadowDialog.getShownDialogs().isNotEmpty() }
        settle()
        val dialog = ShadowDialog.getShownDialogs().single() as AlertDialog
        assertEquals("会员续费", shadowOf(dialog).title.toString())
        shadowOf(dialog).view.performClick()
        // The click starts an activity with the popup's target URI and closes the dialog.
        assertEquals("kw://u3", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }
}
