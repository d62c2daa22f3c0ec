/*
 * Posted by WithdrawalActivity after a withdrawal reply comes back, without the amount.
 */
package welvonix.app.kilowatt.kwevents

import com.jeremyliao.liveeventbus.core.LiveEvent

class WalletWithdrawalSuccessEvent : LiveEvent
