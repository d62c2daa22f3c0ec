package welvonix.app.kilowatt.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.banner.AdNativeExpressHelper
import app.obvitro.ObviTroConfig
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.buding.gumpert.common.base.BaseViewModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.model.beans.MinePageConfig
import welvonix.app.kilowatt.model.beans.RecommendGood

/**
 * The mine page: its config (GET /mine/config, with user_info for a signed-in session) and the
 * recommended goods a page at a time (GET /mine/goods?page=N) with native ads.
 */
class MineViewModel : BaseViewModel() {
    private val pageConfigData = MutableLiveData<MinePageConfig>()

    // The fragment appends what loadRecommendGoods returns, so nothing is published here.
    private val recommendGoodsData = MutableLiveData<List<ObviTroDataWrapper>>()

    /** The showcase page the last refresh started from. */
    var pageIndex = 1
        private set

    fun getPageConfigData(): LiveData<MinePageConfig> = pageConfigData

    fun getRecommendGoodsData(): LiveData<List<ObviTroDataWrapper>> = recommendGoodsData

    fun getRefreshStateData(): LiveData<RefreshState> = refreshState

    /** A failed load keeps the config shown and reports REFRESH_FAILED. */
    fun reloadPageConfig() {
        viewModelScope.launch {
            val config = withContext(Dispatchers.IO) {
                AppServer.fetch<MinePageConfig>("mine/config", MinePageConfig::class.java)
            }
            if (config != null) pageConfigData.value = config else refreshState.value = RefreshState.REFRESH_FAILED
        }
    }

    fun refreshPage(page: Int) {
        pageIndex = page
        reloadPageConfig()
    }

    /** Two ads of the mine services slot, each handed to [onAd] when rendered; null when the slot fails. */
    suspend fun loadNativeAds(helper: AdNativeExpressHelper, onAd: (NebulaeNativeAd) -> Unit): List<NebulaeNativeAd>? =
        withContext(Dispatchers.IO) {
            runCatching { helper.loadAds(ObviTroConfig.getPositionKey(ObviTroPositions.MINE_SERVICES), 2, onAd) }.getOrNull()
        }

    /** Page [page] of the recommended goods, or null on failure; the outcome goes to refreshState. */
    suspend fun loadRecommendGoods(page: Int): List<RecommendGood>? {
        val goods = withContext(Dispatchers.IO) {
            AppServer.fetch<List<RecommendGood>>("mine/goods?page=$page", RECOMMEND_GOODS_TYPE)
        }
        withContext(Dispatchers.Main.immediate) {
            if (goods == null) {
                refreshState.value = if (page == 1) RefreshState.REFRESH_FAILED else RefreshState.LOAD_MORE_FAILED
            } else {
                refreshState.value = if (page == 1) RefreshState.REFRESH_SUCCESS else RefreshState.LOAD_MORE_SUCCESS
                if (goods.isEmpty()) refreshState.value = RefreshState.NO_MORE_DATA
            }
        }
        return goods
    }

    companion object {
        private val RECOMMEND_GOODS_TYPE = object : TypeToken<List<RecommendGood>>() {}.type
    }
}
