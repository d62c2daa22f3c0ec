/*
 * Holds the home page config. loadData fetches the "home" path into it, and observers read it
 * through the read-only homePageInfo.
 */
package welvonix.app.kilowatt.ui.home

import androidx.lifecycle.*
import cn.buding.gumpert.common.base.BaseViewModel
import welvonix.app.kilowatt.fetchInto
import welvonix.app.kilowatt.model.beans.HomePageInfo

class HomeFragmentViewModel : BaseViewModel() {
    private val homePageInfoData = MutableLiveData<HomePageInfo>()
    val homePageInfo: LiveData<HomePageInfo> get() = homePageInfoData

    fun loadData() = fetchInto("home", HomePageInfo::class.java, homePageInfoData)
}
