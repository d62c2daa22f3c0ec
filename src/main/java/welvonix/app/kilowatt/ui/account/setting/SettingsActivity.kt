package welvonix.app.kilowatt.ui.account.setting

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import welvonix.app.kilowatt.R

/** The settings page: its title (from the manifest label). */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account)
        findViewById<TextView>(R.id.tv_page_title).text = title
    }
}
