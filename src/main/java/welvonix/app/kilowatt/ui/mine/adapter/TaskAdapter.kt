/*
 * Generic icon-and-title adapter for CommonService slots; each subclass points it at its own
 * layout and view ids. TaskAdapter is the home task row.
 */
package welvonix.app.kilowatt.ui.mine.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

/** Operation slots in [layout]: the icon in view [iconId], the title in view [titleId]. */
open class IconTitleAdapter(layout: Int, private val iconId: Int, private val titleId: Int) :
    BaseQuickAdapter<CommonService, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: CommonService) {
        // Only the icon and title are bound; the other CommonService fields are ignored by every
        // subclass.
        holder.getView<ImageView>(iconId).load(item.icon)
        holder.setText(titleId, item.title)
    }
}

class TaskAdapter : IconTitleAdapter(R.layout.item_home_task, R.id.iv_task_icon, R.id.tv_task_title)
