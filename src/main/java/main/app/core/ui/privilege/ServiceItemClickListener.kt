package main.app.core.ui.privilege

import welvonix.app.kilowatt.model.beans.Privilege
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabFragment
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeServiceAdapter

/**
 * A hot privilege's click goes through the same check as a group privilege's.
 */
class ServiceItemClickListener(private val fragment: PrivilegeTabFragment) : PrivilegeServiceAdapter.OnItemClickListener {
    override fun onItemClick(privilege: Privilege, position: Int) {
        fragment.checkPrivilegeJump(privilege)
    }
}
