/*
 * Wallet amounts held as floats, gold_coin as an integer; all default to zero.
 */
package welvonix.app.kilowatt.model.beans

data class WalletInfo(
    val total_rc_amount: Float = 0f,
    val balance: Float = 0f,
    val unconfirmed: Float = 0f,
    val gold_coin: Int = 0,
    val gold_target: String = ""
) : java.io.Serializable
