/*
 * Fetches the popups configured for a page in the background and shows each one as its own dialog.
 * Each dialog holds an image that, when tapped, opens the popup target and closes the dialog.
 */
package main.app.core.manager

import android.app.Activity
import android.app.AlertDialog
import android.widget.ImageView
import androidx.fragment.app.Fragment
import base.lib.app.kit.dimen.dpToPx
import base.lib.common.core.router.AppRouter
import base.lib.common.core.util.ext.image.load
import com.google.gson.reflect.TypeToken
import welvonix.app.kilowatt.AppServer
import welvonix.app.kilowatt.model.beans.AppPopup
import welvonix.app.kilowatt.model.beans.AppPopupWindowPage

object PopupWindowManager {
    fun show(fragment: Fragment, page: AppPopupWindowPage) =
        AppServer.load<List<AppPopup>>("popups?page=${page.name}", object : TypeToken<List<AppPopup>>() {}.type) {
            // The result arrives later on the main thread. A fragment no longer added, or a null
            // result from a failed fetch, shows nothing.
            if (fragment.isAdded) it?.forEach { p -> showPopup(fragment.requireActivity(), p) }
        }

    private fun showPopup(activity: Activity, popup: AppPopup) {
        val image = ImageView(activity).apply {
            minimumHeight = activity.dpToPx(200)
            adjustViewBounds = true
            load(popup.icon)
        }
        val dialog = AlertDialog.Builder(activity).setTitle(popup.title).setView(image).create()
        image.setOnClickListener {
            AppRouter.open(activity, popup.target)
            dialog.dismiss()
        }
        dialog.show()
    }
}
