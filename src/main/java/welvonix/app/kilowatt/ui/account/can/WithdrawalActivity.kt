package welvonix.app.kilowatt.ui.account.can

import android.os.Bundle
import android.view.View
import android.widget.TextView
import welvonix.app.kilowatt.R

/** Shows the balance MineFragment passes as "EXTRA_WALLET_BALANCE". */
class WithdrawalActivity : TitledActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_page_balance).apply {
            text = getString(R.string.mine_withdrawal_balance, intent.getFloatExtra("EXTRA_WALLET_BALANCE", 0f).toString())
            visibility = View.VISIBLE
        }
    }
}
