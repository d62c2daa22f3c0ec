package welvonix.app.kilowatt.ui.account.can

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import welvonix.app.kilowatt.R

/** The withdrawal page: its title and the balance MineFragment passes as "EXTRA_WALLET_BALANCE". */
class WithdrawalActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_account)
        findViewById<TextView>(R.id.tv_page_title).text = title
        val balance = intent.getFloatExtra("EXTRA_WALLET_BALANCE", 0f)
        findViewById<TextView>(R.id.tv_page_balance).apply {
            text = getString(R.string.mine_withdrawal_balance, balance.toString())
            visibility = View.VISIBLE
        }
    }
}
