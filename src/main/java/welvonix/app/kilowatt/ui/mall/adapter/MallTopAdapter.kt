package welvonix.app.kilowatt.ui.mall.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

/** The mall's top entry grid (shop_operate_one): icon over title. */
class MallTopAdapter : BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_mall_top) {

    override fun convert(holder: BaseViewHolder, item: CommonService) {
        holder.getView<ImageView>(R.id.iv_mall_top_icon).load(item.icon)
        holder.setText(R.id.tv_mall_top_title, item.title)
    }
}
