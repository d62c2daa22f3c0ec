package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A popup from the server for one page: its image (icon), title and click target. */
data class AppPopup(
    val page: String = "",
    val title: String = "",
    val icon: String = "",
    val target: String = ""
) : Serializable
