// Stand-in for the CityPicker library (com.zaaach.citypicker): written from this project's callers.
package com.zaaach.citypicker

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity

/** The picker's list dialog: a pick calls onPick and dismisses, back calls onCancel. */
class CityPickerDialogFragment : DialogFragment() {
    internal var cities: List<City> = emptyList()
    internal var animate = false
    internal var listener: OnPickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener does not survive re-creation: close instead.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setTitle("选择城市")
        .setItems(cities.map { if (it is LocatedCity) "${it.name}（定位）" else it.name }.toTypedArray()) { _, which ->
            listener?.onPick(which, cities[which])
        }
        .create().apply { if (!animate) window?.setWindowAnimations(0) }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel()
    }
}
