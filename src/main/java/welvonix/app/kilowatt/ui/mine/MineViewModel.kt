/*
 * Backs the mine page. The page config goes into LiveData, while the ads and recommended goods
 * come from suspend calls whose results the caller appends itself. Network and ad work runs on
 * Dispatchers.IO; the page report for goods runs on the main thread.
 */
package welvonix.app.kilowatt.ui.mine

import androidx.lifecycle.*
import app.banner.AdNativeExpressHelper
import app.obvitro.ObviTroConfig
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.buding.gumpert.common.base.BaseViewModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.*
import welvonix.app.kilowatt.*
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.model.beans.MinePageConfig
import welvonix.app.kilowatt.model.beans.RecommendGood

class MineViewModel : BaseViewModel() {
    private val pageConfigData = MutableLiveData<MinePageConfig>()

    fun getPageConfigData(): LiveData<MinePageConfig> = pageConfigData

    /** Never emits: the fragment appends what loadRecommendGoods returns. */
    fun getRecommendGoodsData(): LiveData<List<ObviTroDataWrapper>> = MutableLiveData()

    fun getRefreshStateData(): LiveData<RefreshState> = refreshState

    fun reloadPageConfig() = fetchInto("mine/config", MinePageConfig::class.java, pageConfigData, false)

    /**
     * The page number is ignored; any refresh reloads only the config.
     */
    fun refreshPage(page: Int) = reloadPageConfig()

    /** Null when the slot fails. */
    suspend fun loadNativeAds(helper: AdNativeExpressHelper, onAd: (NebulaeNativeAd) -> Unit) =
        withContext(Dispatchers.IO) {
            // runCatching turns a slot that throws into a null result instead of failing the
            // caller's coroutine.
            runCatching { helper.loadAds(ObviTroConfig.getPositionKey(ObviTroPositions.MINE_SERVICES), 2, onAd) }.getOrNull()
        }

    suspend fun loadRecommendGoods(page: Int): List<RecommendGood>? {
        val goods = withContext(Dispatchers.IO) {
            AppServer.fetch<List<RecommendGood>>("mine/goods?page=$page", object : TypeToken<List<RecommendGood>>() {}.type)
        }
        // Reported on the main thread even when goods is null.
        withContext(Dispatchers.Main.immediate) { reportPage(page, goods) }
        return goods
    }
}
