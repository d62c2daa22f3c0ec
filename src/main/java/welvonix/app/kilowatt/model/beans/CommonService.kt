package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** An operation slot from the server (banner, icon, card...): what it shows and where a click goes. */
data class CommonService(
    val title: String = "",
    val target: String = "",
    val icon: String = "",
    val subtitle: String = "",
    val flag: String = "",
    val icon_list: List<String> = emptyList()
) : Serializable
