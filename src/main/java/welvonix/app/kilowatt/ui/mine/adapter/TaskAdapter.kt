package welvonix.app.kilowatt.ui.mine.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

/**
 * Task cards (home welfare center, mine tasks): icon and title.
 */
class TaskAdapter : BaseQuickAdapter<CommonService, BaseViewHolder>(R.layout.item_home_task) {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        holder.setText(R.id.tv_task_title, item.title)
        holder.getView<ImageView>(R.id.iv_task_icon).load(item.icon)
    }
}
