/*
 * Settings page on the account layout that shows the logout button only to a signed-in user.
 */
package welvonix.app.kilowatt.ui.account.setting

import android.os.Bundle
import android.view.View
import application.main.core.user.UserSessionManager
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.account.can.TitledActivity

/** Settings: a signed-in user can log out here. */
class SettingsActivity : TitledActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.btn_logout)?.apply {
            // Checked once in onCreate, so a login that happens elsewhere while this page is open
            // is not shown.
            visibility = if (UserSessionManager.isLoggedIn()) View.VISIBLE else View.GONE
            setOnClickListener {
                UserSessionManager.logout()
                finish()
            }
        }
    }
}
