/*
 * Shows privilege services as banner pages: bindData fills each page's image and title from one
 * PrivilegeService and sends taps to the listener given at construction. The banner library
 * inflates the single layout from getLayoutId and calls bindData once per page.
 */
package welvonix.app.kilowatt.ui.privilege.adapter

import android.widget.ImageView
import android.widget.TextView
import base.lib.common.core.util.ext.image.load
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.PrivilegeService

class PrivilegeBannerAdapter(private val listener: OnPrivilegeServiceClickListener) : BaseBannerAdapter<PrivilegeService>() {
    interface OnPrivilegeServiceClickListener {
        fun onBannerClick(service: PrivilegeService, position: Int)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_privilege_banner

    override fun bindData(holder: BaseViewHolder<PrivilegeService>, data: PrivilegeService, position: Int, pageSize: Int) {
        holder.findViewById<ImageView>(R.id.iv_privilege_banner).load(data.icon)
        holder.findViewById<TextView>(R.id.tv_privilege_banner_title).text = data.title
        // The click passes the bound item and its page position, so the listener needs no lookup
        // of its own.
        holder.itemView.setOnClickListener { listener.onBannerClick(data, position) }
    }
}
