/*
 * Binds each privilege's title and icon into a grid cell, and offers a click listener that
 * receives the tapped Privilege and its position instead of the raw adapter callback.
 */
package welvonix.app.kilowatt.ui.privilege.adapter

import android.widget.ImageView
import base.lib.common.core.util.ext.image.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.Privilege

class PrivilegeServiceAdapter : BaseQuickAdapter<Privilege, BaseViewHolder>(R.layout.item_privilege_service) {
    fun interface OnItemClickListener {
        fun onItemClick(privilege: Privilege, position: Int)
    }

    /**
     * Replaces the whole list.
     */
    fun setData(list: List<Privilege>) = setList(list)

    /**
     * Looks the item up in the current data at click time, so the listener gets the list as it is
     * when tapped.
     */
    fun setItemClickListener(listener: OnItemClickListener) = setOnItemClickListener { _, _, p -> listener.onItemClick(data[p], p) }

    override fun convert(holder: BaseViewHolder, item: Privilege) {
        holder.setText(R.id.tv_privilege_title, item.title)
        holder.getView<ImageView>(R.id.iv_privilege_icon).load(item.icon)
    }
}
