/*
 * Withdrawal page on the shared account layout. It shows the passed balance, and a tap sends the
 * whole of it to wallet/withdraw. A non-null reply announces success on the bus, returns RESULT_OK
 * and closes the page; a null reply leaves the page open for another tap.
 */
package welvonix.app.kilowatt.ui.account.can

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.kwevents.WalletWithdrawalSuccessEvent
import welvonix.app.kilowatt.model.beans.WalletInfo

/** Withdraws the balance MineFragment passes as "EXTRA_WALLET_BALANCE"; a refusal is shown on the page. */
class WithdrawalActivity : TitledActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0f, which is still shown and sent; toString turns it into 0.0.
        val balance = intent.getFloatExtra("EXTRA_WALLET_BALANCE", 0f)
        findViewById<TextView>(R.id.tv_page_balance).apply {
            text = getString(R.string.mine_withdrawal_balance, balance.toString())
            visibility = View.VISIBLE
        }
        findViewById<View>(R.id.btn_withdraw).apply { visibility = View.VISIBLE }.setOnClickListener {
            // The body is built by string templating, so a balance of 12.5 goes out as
            // {"amount":12.5}.
            AppServer.load<WalletInfo>("wallet/withdraw", WalletInfo::class.java, "{\"amount\":$balance}") {
                if (it == null) findViewById<TextView>(R.id.tv_page_message).setText(R.string.mine_withdrawal_refused)
                else {
                    LiveEventBus.get(WalletWithdrawalSuccessEvent::class.java).post(WalletWithdrawalSuccessEvent())
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }
}
