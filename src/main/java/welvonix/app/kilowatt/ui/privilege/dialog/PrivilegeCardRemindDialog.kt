package welvonix.app.kilowatt.ui.privilege.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import welvonix.app.kilowatt.R

/**
 * Tells a user without a privilege card that the privilege needs one.
 */
class PrivilegeCardRemindDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_privilege_card_remind, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_privilege_card_close).setOnClickListener { dismiss() }
    }
}
