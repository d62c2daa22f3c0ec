/*
 * Loads one page of mall goods on an IO thread, publishes it as list rows, reports the page, and
 * then asks for two MALL_GOODS native ads. An empty or failed page publishes nothing, so observers
 * keep the previous list and no ads are requested.
 */
package welvonix.app.kilowatt.ui.mall

import androidx.lifecycle.*
import app.banner.AdNativeExpressHelper
import app.obvitro.ObviTroConfig
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.common.base.BaseViewModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.*
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.reportPage
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.model.beans.Goods
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean
import java.net.URLEncoder

class MallViewModel : BaseViewModel() {
    private val goodsListData = MutableLiveData<MutableList<HomeShopBean>>()
    val goodsList: LiveData<MutableList<HomeShopBean>> get() = goodsListData

    /** The adapter keeps the page. */
    fun updatePage(page: Int) {}

    /** Once the page is shown, two ads go to [onAd] as they render. */
    fun loadGoods(type: String, page: Int, helper: AdNativeExpressHelper, onAd: (NebulaeNativeAd) -> Unit) {
        viewModelScope.launch {
            val goods = withContext(Dispatchers.IO) {
                // Encoding stops a type that holds & or spaces from breaking the query; page is
                // sent as given.
                val path = "mall/goods?type=${URLEncoder.encode(type, "UTF-8")}&page=$page"
                AppServer.fetch<List<Goods>>(path, object : TypeToken<List<Goods>>() {}.type)
            }
            // Setting value directly works here because viewModelScope runs this coroutine on the
            // main dispatcher.
            if (!goods.isNullOrEmpty()) goodsListData.value = goods.mapTo(mutableListOf()) { HomeShopBean(good = it) }
            reportPage(page, goods)
            // A failing ad slot leaves the goods alone.
            if (!goods.isNullOrEmpty()) withContext(Dispatchers.IO) {
                runCatching { helper.loadAds(ObviTroConfig.getPositionKey(ObviTroPositions.MALL_GOODS), 2, onAd) }
            }
        }
    }
}
