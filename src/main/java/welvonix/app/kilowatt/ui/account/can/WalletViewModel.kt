package welvonix.app.kilowatt.ui.account.can

import androidx.lifecycle.*
import cn.buding.gumpert.common.base.BaseViewModel
import welvonix.app.kilowatt.fetchInto
import welvonix.app.kilowatt.model.beans.WalletInfo

class WalletViewModel : BaseViewModel() {
    private val walletInfoData = MutableLiveData<WalletInfo>()

    fun getWalletInfoData(): LiveData<WalletInfo> = walletInfoData

    /** A signed-out session (or a failed load) has an empty wallet. */
    fun loadWalletInfo() = fetchInto("wallet", WalletInfo::class.java, walletInfoData, empty = WalletInfo())
}
