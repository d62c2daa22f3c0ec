/*
 * Lists privilege categories, each row being a nested grid. onBindViewHolder hands the row's
 * category privileges to that grid's PrivilegeServiceAdapter and wraps the grid's clicks, so the
 * listener also receives the category name.
 */
package welvonix.app.kilowatt.ui.privilege.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.Privilege
import welvonix.app.kilowatt.model.beans.PrivilegeCategory

/** A privilege grid per category (titles: PrivilegeGroupTitleDecoration). */
class PrivilegeGroupsAdapter(private val listener: OnPrivilegeClickListener) :
    RecyclerView.Adapter<PrivilegeGroupsAdapter.ViewHolder>() {
    interface OnPrivilegeClickListener {
        fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int)
    }

    private val categories = mutableListOf<PrivilegeCategory>()

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter until
     * setData is called again; every row is rebound.
     */
    fun setData(data: List<PrivilegeCategory>) {
        categories.clear()
        categories.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Returns null for a position outside the list rather than throwing.
     */
    fun getItem(position: Int) = categories.getOrNull(position)

    /**
     * The row layout's root must be a RecyclerView, or the cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_privilege_group, parent, false) as RecyclerView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.adapter.setData(category.privileges)
        // The listener is replaced on each bind, so a recycled row reports the category it now
        // shows, with the index inside that category's grid.
        holder.adapter.setItemClickListener { privilege, index -> listener.onPrivilegeClick(privilege, category.name, index) }
    }

    override fun getItemCount() = categories.size

    class ViewHolder(grid: RecyclerView) : RecyclerView.ViewHolder(grid) {
        /**
         * One grid adapter per holder, created with it and reused across binds.
         */
        val adapter = PrivilegeServiceAdapter().also { grid.adapter = it }
    }
}
