package welvonix.app.kilowatt.ui.privilege

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.buding.gumpert.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.model.beans.PrivilegePageConfig

/** The privilege page config from the app server (GET /privilege). */
class PrivilegeTabViewModel : BaseViewModel() {
    private val pageConfigData = MutableLiveData<PrivilegePageConfig>()
    val pageConfig: LiveData<PrivilegePageConfig> get() = pageConfigData

    fun refresh() {
        viewModelScope.launch {
            val config = withContext(Dispatchers.IO) {
                AppServer.fetch<PrivilegePageConfig>("privilege", PrivilegePageConfig::class.java)
            }
            if (config == null) {
                refreshState.value = RefreshState.REFRESH_FAILED
            } else {
                pageConfigData.value = config
                refreshState.value = RefreshState.REFRESH_SUCCESS
            }
        }
    }
}
