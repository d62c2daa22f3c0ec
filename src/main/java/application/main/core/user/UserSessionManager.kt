/*
 * Mirrors the stored token into AppServer, so requests after login carry it. login runs on the
 * app-wide main scope and fetches the session on the IO dispatcher. It then stores the token,
 * updates AppServer and the user info, and posts UserLoginEvent in that order. logout empties both
 * entries, clears AppServer's token and posts UserLogoutEvent. User info is kept as Gson JSON.
 */
package application.main.core.user

import androidx.fragment.app.FragmentActivity
import app.core.lib.common.util.storage.prefs.get as getPreference
import app.core.lib.common.util.storage.prefs.put
import cn.buding.gumpert.common.base.BaseApplication
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import foundation.sdk.common.helper.coroutine.AppCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.kwevents.UserInfoChangedEvent
import welvonix.app.kilowatt.kwevents.UserLoginEvent
import welvonix.app.kilowatt.kwevents.UserLogoutEvent
import welvonix.app.kilowatt.model.beans.LoginSession
import welvonix.app.kilowatt.model.beans.UserInfo

/** Token and user in prefs; login: POST /login; logout forgets both. */
object UserSessionManager {
    private const val KEY_TOKEN = "session_token"
    private const val KEY_USER_INFO = "session_user_info"
    private val gson = Gson()
    private val context get() = BaseApplication.application

    /**
     * Runs on first access to the object. A stored token is handed to AppServer; an empty one
     * becomes null, so no Authorization header is sent.
     */
    init {
        AppServer.token = token().ifEmpty { null }
    }

    private fun token(): String = context.getPreference(KEY_TOKEN, "")

    fun isLoggedIn() = token().isNotEmpty()

    /** Posts UserInfoChangedEvent only when [userInfo] differs from the stored one. */
    fun saveUserInfo(userInfo: UserInfo) {
        if (userInfo == getUserInfo()) return
        context.put(KEY_USER_INFO, gson.toJson(userInfo))
        LiveEventBus.get(UserInfoChangedEvent::class.java).post(UserInfoChangedEvent())
    }

    /**
     * An empty entry makes Gson return null; malformed JSON throws a RuntimeException subclass,
     * which is returned as null.
     */
    fun getUserInfo(): UserInfo? = try {
        gson.fromJson(context.getPreference(KEY_USER_INFO, ""), UserInfo::class.java)
    } catch (e: RuntimeException) {
        null
    }

    fun hasShownGuide() = getUserInfo()?.guide_shown == true

    fun login(activity: FragmentActivity) {
        AppCoroutineScope.launch {
            val session = withContext(Dispatchers.IO) { AppServer.fetch<LoginSession>("login", LoginSession::class.java, "{}") }
            // A failed request or an empty token leaves the stored session unchanged and posts
            // nothing.
            if (session == null || session.token.isEmpty()) return@launch
            context.put(KEY_TOKEN, session.token)
            AppServer.token = session.token
            session.user_info?.let { saveUserInfo(it) }
            LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent())
        }
    }

    fun logout() {
        context.put(KEY_TOKEN, "")
        context.put(KEY_USER_INFO, "")
        AppServer.token = null
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }
}
