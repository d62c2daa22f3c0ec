/*
 * Shows the privilege card reminder layout as a dialog whose close button dismisses it;
 * DialogFragment inflates the layout from the resource passed to its constructor.
 */
package welvonix.app.kilowatt.ui.privilege.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import welvonix.app.kilowatt.R

class PrivilegeCardRemindDialog : DialogFragment(R.layout.dialog_privilege_card_remind) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_privilege_card_close).setOnClickListener { dismiss() }
    }
}
