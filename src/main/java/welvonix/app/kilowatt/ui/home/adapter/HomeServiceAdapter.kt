/*
 * Home service grid: each Icon row shows its title and loads its icon into item_home_service.
 */
package welvonix.app.kilowatt.ui.home.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.Icon

class HomeServiceAdapter : BaseQuickAdapter<Icon, BaseViewHolder>(R.layout.item_home_service) {
    override fun convert(holder: BaseViewHolder, item: Icon) {
        holder.setText(R.id.tv_home_service_title, item.title)
        holder.getView<ImageView>(R.id.iv_home_service_icon).load(item.icon)
    }
}
