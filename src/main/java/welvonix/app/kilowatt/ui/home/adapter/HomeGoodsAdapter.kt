/*
 * Multi-type list for a paged goods feed that also holds native ads. Pages come in through
 * setNewInstance (the first page) or addData (later pages); each call updates currentPage and then
 * calls placeAds for any queued ads. Each ad is stored against its own placeholder row and looked
 * up by that row's identity when the row binds.
 */
package welvonix.app.kilowatt.ui.home.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean
import java.util.IdentityHashMap

/** Goods (type 1), the class-activity card (2), ads (3); page 1 via setNewInstance, later ones via addData. */
class HomeGoodsAdapter : BaseMultiItemQuickAdapter<HomeShopBean, BaseViewHolder>() {
    /**
     * Next page to request: 1 while the list is empty, 2 after a non-empty first page, and one
     * more for each later non-empty addData.
     */
    var currentPage = 1
    // Ads waiting for page 1; the ad of each type-3 item.
    private val pendingAds = mutableListOf<NebulaeNativeAd>()
    /**
     * Keyed by identity, so each placeholder row maps to its own ad even when rows look alike.
     */
    private val ads = IdentityHashMap<HomeShopBean, NebulaeNativeAd>()

    init {
        addItemType(TYPE_GOODS, R.layout.item_mall_goods)
        addItemType(TYPE_ACTIVITY, R.layout.item_mall_activity)
        addItemType(TYPE_AD, R.layout.item_mall_ad)
    }

    override fun setNewInstance(list: MutableList<HomeShopBean>?) {
        ads.clear()
        super.setNewInstance(list)
        // Example: a first page of 10 goods sets 2; an empty or null first page resets the counter
        // to 1.
        currentPage = if (list.isNullOrEmpty()) 1 else 2
        placeAds()
    }

    override fun addData(newData: Collection<HomeShopBean>) {
        super.addData(newData)
        if (newData.isNotEmpty()) currentPage++
        placeAds()
    }

    /** Before page 1 the ad waits for it. */
    fun addAd(ad: NebulaeNativeAd) {
        pendingAds.add(ad)
        placeAds()
    }

    private fun placeAds() {
        // An empty list means no page has arrived yet, so the ads stay queued.
        if (data.isEmpty()) return
        for (ad in pendingAds) addData(HomeShopBean(itemType = TYPE_AD).also { ads[it] = ad })
        pendingAds.clear()
    }

    override fun convert(holder: BaseViewHolder, item: HomeShopBean) {
        when (holder.itemViewType) {
            // A goods row without a good binds nothing and keeps what the recycled view last
            // showed.
            TYPE_GOODS -> item.good?.let {
                holder.getView<ImageView>(R.id.iv_goods_image).load(it.icon)
                holder.setText(R.id.tv_goods_title, it.title)
                holder.setText(R.id.tv_goods_price, context.getString(R.string.mall_price, it.price))
            }
            TYPE_ACTIVITY -> {
                // activity is never null on HomeShopBean, so a row without a card binds an empty
                // title and icon.
                holder.getView<ImageView>(R.id.iv_activity_image).load(item.activity.icon)
                holder.setText(R.id.tv_activity_title, item.activity.title)
            }
            TYPE_AD -> holder.getView<FrameLayout>(R.id.fl_mall_ad).let {
                // Clearing first stops a recycled container from showing an earlier ad; a row
                // without a mapped ad stays empty.
                it.removeAllViews()
                ads[item]?.render(it)
            }
        }
    }

    companion object {
        const val TYPE_GOODS = 1
        const val TYPE_ACTIVITY = 2
        const val TYPE_AD = 3
    }
}
