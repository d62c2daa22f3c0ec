package main.app.core.ui.privilege

import androidx.recyclerview.widget.LinearLayoutManager
import welvonix.app.kilowatt.ui.privilege.PrivilegeTabFragment

/**
 * A nav tap: brings that group to the top of the privilege tab's group list.
 */
class NavScrollCallback(
    private val fragment: PrivilegeTabFragment,
    private val layoutManager: LinearLayoutManager
) {
    fun scrollToGroup(position: Int) {
        // Taps after the fragment left are ignored.
        if (!fragment.isAdded) return
        layoutManager.scrollToPositionWithOffset(position, 0)
    }
}
