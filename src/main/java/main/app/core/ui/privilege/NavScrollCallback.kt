/*
 * Scrolls the privilege list so the given position sits at the top with no offset, only while the
 * fragment is added.
 */
package main.app.core.ui.privilege

import androidx.recyclerview.widget.LinearLayoutManager
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabFragment

class NavScrollCallback(private val fragment: PrivilegeTabFragment, private val layoutManager: LinearLayoutManager) {
    fun scrollToGroup(position: Int) {
        if (fragment.isAdded) layoutManager.scrollToPositionWithOffset(position, 0)
    }
}
