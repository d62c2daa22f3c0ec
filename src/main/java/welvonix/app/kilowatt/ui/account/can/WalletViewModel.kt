package welvonix.app.kilowatt.ui.account.can

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.buding.gumpert.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.model.beans.WalletInfo

/** The wallet of the signed-in user (GET /wallet); without a session the server refuses and nothing is published. */
class WalletViewModel : BaseViewModel() {
    private val walletInfoData = MutableLiveData<WalletInfo>()

    fun getWalletInfoData(): LiveData<WalletInfo> = walletInfoData

    fun loadWalletInfo() {
        viewModelScope.launch {
            val wallet = withContext(Dispatchers.IO) { AppServer.fetch<WalletInfo>("wallet", WalletInfo::class.java) }
            if (wallet == null) {
                refreshState.value = RefreshState.REFRESH_FAILED
            } else {
                walletInfoData.value = wallet
                refreshState.value = RefreshState.REFRESH_SUCCESS
            }
        }
    }
}
