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

/**
 * The goods list: goods cards (type 1), the class-activity card (type 2) and native ads (type 3).
 * Page 1 arrives through setNewInstance and replaces the list; later pages arrive through addData.
 */
class HomeGoodsAdapter : BaseMultiItemQuickAdapter<HomeShopBean, BaseViewHolder>() {

    /** The page the next goods request asks for: 1 until page 1 has arrived, then one more per page. */
    var currentPage = 1

    // Ads that came before any goods, and the ad shown by each type-3 item.
    private val pendingAds = mutableListOf<NebulaeNativeAd>()
    private val ads = IdentityHashMap<HomeShopBean, NebulaeNativeAd>()

    init {
        addItemType(TYPE_GOODS, R.layout.item_mall_goods)
        addItemType(TYPE_ACTIVITY, R.layout.item_mall_activity)
        addItemType(TYPE_AD, R.layout.item_mall_ad)
    }

    override fun setNewInstance(list: MutableList<HomeShopBean>?) {
        ads.clear()
        super.setNewInstance(list)
        // An empty page 1 is asked for again.
        currentPage = if (list.isNullOrEmpty()) 1 else 2
        placeAds()
    }

    override fun addData(newData: Collection<HomeShopBean>) {
        super.addData(newData)
        // An empty page (no more goods) does not move the page on.
        if (newData.isNotEmpty()) currentPage++
        placeAds()
    }

    /** Adds a native ad after the goods shown so far; before page 1 it waits for that page. */
    fun addAd(ad: NebulaeNativeAd) {
        pendingAds.add(ad)
        placeAds()
    }

    private fun placeAds() {
        if (data.isEmpty()) return
        for (ad in pendingAds) {
            val bean = HomeShopBean(itemType = TYPE_AD)
            ads[bean] = ad
            addData(bean)
        }
        pendingAds.clear()
    }

    override fun convert(holder: BaseViewHolder, item: HomeShopBean) {
        when (holder.itemViewType) {
            TYPE_GOODS -> item.good?.let {
                holder.getView<ImageView>(R.id.iv_goods_image).load(it.icon)
                holder.setText(R.id.tv_goods_title, it.title)
                holder.setText(R.id.tv_goods_price, context.getString(R.string.mall_price, it.price))
            }
            TYPE_ACTIVITY -> {
                holder.getView<ImageView>(R.id.iv_activity_image).load(item.activity.icon)
                holder.setText(R.id.tv_activity_title, item.activity.title)
            }
            TYPE_AD -> {
                val container = holder.getView<FrameLayout>(R.id.fl_mall_ad)
                container.removeAllViews()
                ads[item]?.render(container)
            }
        }
    }

    companion object {
        const val TYPE_GOODS = 1
        const val TYPE_ACTIVITY = 2
        const val TYPE_AD = 3
    }
}
