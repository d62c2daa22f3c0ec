package welvonix.app.kilowatt.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.buding.gumpert.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.model.beans.HomePageInfo

/** The home page info from the app server (GET /home). */
class HomeFragmentViewModel : BaseViewModel() {
    private val homePageInfoData = MutableLiveData<HomePageInfo>()
    val homePageInfo: LiveData<HomePageInfo> get() = homePageInfoData

    fun loadData() {
        viewModelScope.launch {
            val info = withContext(Dispatchers.IO) { AppServer.fetch<HomePageInfo>("home", HomePageInfo::class.java) }
            if (info == null) {
                refreshState.value = RefreshState.REFRESH_FAILED
            } else {
                homePageInfoData.value = info
                refreshState.value = RefreshState.REFRESH_SUCCESS
            }
        }
    }
}
