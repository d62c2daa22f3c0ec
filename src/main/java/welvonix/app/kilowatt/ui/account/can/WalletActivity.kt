/*
 * Base activity that sets a layout and copies the activity title into one text view.
 * WalletActivity uses the default account layout as it is.
 */
package welvonix.app.kilowatt.ui.account.can

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import welvonix.app.kilowatt.R

/** A page of [layout] showing its manifest label in view [titleId]. */
open class TitledActivity(private val layout: Int = R.layout.activity_mine_account, private val titleId: Int = R.id.tv_page_title) :
    AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        // ?.text skips a layout without that view instead of failing.
        findViewById<TextView>(titleId)?.text = title
    }
}

class WalletActivity : TitledActivity()
