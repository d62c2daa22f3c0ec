/*
 * Generic operation slot; IconTitleAdapter and the home banner adapter read only its icon and
 * title.
 */
package welvonix.app.kilowatt.model.beans

data class CommonService(
    val title: String = "",
    val target: String = "",
    val icon: String = "",
    val subtitle: String = "",
    val flag: String = "",
    val icon_list: List<String> = emptyList()
) : java.io.Serializable
