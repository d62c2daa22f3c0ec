package welvonix.app.kilowatt.ui.mall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.banner.AdNativeExpressHelper
import app.obvitro.ObviTroConfig
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.common.base.BaseViewModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.model.beans.Goods
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean

/** The goods of one type, a page at a time (GET /mall/goods?type=T&page=N), with native ads. */
class MallViewModel : BaseViewModel() {
    private val goodsListData = MutableLiveData<MutableList<HomeShopBean>>()

    /** Each delivery is one page of goods; the fragment replaces (page 1) or appends. */
    val goodsList: LiveData<MutableList<HomeShopBean>> get() = goodsListData

    /** The last page the fragment has shown. */
    var currentPage = 0
        private set

    fun updatePage(page: Int) {
        currentPage = page
    }

    /**
     * Loads page [page] of [type]; once it is shown, asks [helper] for two ads of the mall goods slot,
     * each handed to [onAd] when rendered. An empty page publishes nothing and ends in NO_MORE_DATA.
     */
    fun loadGoods(type: String, page: Int, helper: AdNativeExpressHelper, onAd: (NebulaeNativeAd) -> Unit) {
        viewModelScope.launch {
            val goods = withContext(Dispatchers.IO) {
                AppServer.fetch<List<Goods>>("mall/goods?type=${encode(type)}&page=$page", GOODS_TYPE)
            }
            when {
                goods == null -> {
                    refreshState.value = if (page == 1) RefreshState.REFRESH_FAILED else RefreshState.LOAD_MORE_FAILED
                }
                goods.isEmpty() -> {
                    refreshState.value = if (page == 1) RefreshState.REFRESH_SUCCESS else RefreshState.LOAD_MORE_SUCCESS
                    refreshState.value = RefreshState.NO_MORE_DATA
                }
                else -> {
                    goodsListData.value = goods.map { HomeShopBean(good = it) }.toMutableList()
                    refreshState.value = if (page == 1) RefreshState.REFRESH_SUCCESS else RefreshState.LOAD_MORE_SUCCESS
                    // A failing ad slot leaves the goods alone.
                    withContext(Dispatchers.IO) {
                        runCatching { helper.loadAds(ObviTroConfig.getPositionKey(ObviTroPositions.MALL_GOODS), 2, onAd) }
                    }
                }
            }
        }
    }

    private fun encode(value: String): String = java.net.URLEncoder.encode(value, "UTF-8")

    companion object {
        private val GOODS_TYPE = object : TypeToken<List<Goods>>() {}.type
    }
}
