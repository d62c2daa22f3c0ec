package welvonix.app.kilowatt.ui.account.can

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import welvonix.app.kilowatt.R

/** The wallet page: its title (from the manifest label). */
class WalletActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account)
        findViewById<TextView>(R.id.tv_page_title).text = title
    }
}
