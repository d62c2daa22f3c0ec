package welvonix.app.kilowatt.ui.mine.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

/** The mine page's order / collect card (operate_icons_hot): icon and title. */
class OrderCollectCardAdapter : BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_mine_icon_title) {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        holder.getView<ImageView>(R.id.iv_item_icon).load(item.icon)
        holder.setText(R.id.tv_item_title, item.title)
    }
}
