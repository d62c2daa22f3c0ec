/*
 * Routes a clicked privilege service item to the fragment's checkPrivilegeJump with that
 * privilege.
 */
package main.app.core.ui.privilege

import welvonix.app.kilowatt.model.beans.Privilege
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabFragment
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeServiceAdapter

class ServiceItemClickListener(private val fragment: PrivilegeTabFragment) : PrivilegeServiceAdapter.OnItemClickListener {
    override fun onItemClick(privilege: Privilege, position: Int) = fragment.checkPrivilegeJump(privilege)
}
