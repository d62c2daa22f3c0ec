package welvonix.app.kilowatt.ui.privilege.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.lib.common.core.util.ext.image.load
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.Privilege

/**
 * A grid of privileges (icon and title): the hot privileges, and each group's privileges.
 */
class PrivilegeServiceAdapter : RecyclerView.Adapter<PrivilegeServiceAdapter.ViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(privilege: Privilege, position: Int)
    }

    private val privileges = mutableListOf<Privilege>()
    private var itemClickListener: OnItemClickListener? = null

    fun setData(data: List<Privilege>) {
        privileges.clear()
        privileges.addAll(data)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_service, parent, false)
        val holder = ViewHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(privileges[position], position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val privilege = privileges[position]
        holder.title.text = privilege.title
        holder.icon.load(privilege.icon)
    }

    override fun getItemCount(): Int = privileges.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_privilege_icon)
        val title: TextView = view.findViewById(R.id.tv_privilege_title)
    }
}
