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

/** Shows the app server's popups of a page, each in a plain dialog with its image. */
object PopupWindowManager {
    fun show(fragment: Fragment, page: AppPopupWindowPage) {
        val type = object : TypeToken<List<AppPopup>>() {}.type
        AppServer.load<List<AppPopup>>("popups?page=${page.name}", type) { popups ->
            // The page may be gone by the time the answer arrives.
            if (!fragment.isAdded) return@load
            popups?.forEach { showPopup(fragment.requireActivity(), it) }
        }
    }

    private fun showPopup(activity: Activity, popup: AppPopup) {
        val image = ImageView(activity).apply {
            minimumHeight = activity.dpToPx(200)
            adjustViewBounds = true
            load(popup.icon)
        }
        val dialog = AlertDialog.Builder(activity).setTitle(popup.title).setView(image).create()
        // A click on the image opens its target and closes the popup.
        image.setOnClickListener {
            AppRouter.open(activity, popup.target)
            dialog.dismiss()
        }
        dialog.show()
    }
}
