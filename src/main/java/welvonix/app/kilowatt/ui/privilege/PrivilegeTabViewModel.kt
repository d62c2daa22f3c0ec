/*
 * Holds the privilege tab config. refresh fetches the "privilege" path into it, and observers read
 * it through the read-only pageConfig.
 */
package welvonix.app.kilowatt.ui.privilege

import androidx.lifecycle.*
import cn.buding.gumpert.common.base.BaseViewModel
import welvonix.app.kilowatt.fetchInto
import welvonix.app.kilowatt.model.beans.PrivilegePageConfig

class PrivilegeTabViewModel : BaseViewModel() {
    private val pageConfigData = MutableLiveData<PrivilegePageConfig>()
    val pageConfig: LiveData<PrivilegePageConfig> get() = pageConfigData

    fun refresh() = fetchInto("privilege", PrivilegePageConfig::class.java, pageConfigData)
}
