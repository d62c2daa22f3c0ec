package welvonix.app.kilowatt.ui.mall.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

/** The mall's fourth slot (shop_operate_four): icon over title, in a grid or a scrolling row. */
class MallFourAdapter : BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_mall_four) {

    override fun convert(holder: BaseViewHolder, item: CommonService) {
        holder.getView<ImageView>(R.id.iv_mall_four_icon).load(item.icon)
        holder.setText(R.id.tv_mall_four_title, item.title)
    }
}
