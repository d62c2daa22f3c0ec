/*
 * Popup entry in which every field defaults to an empty string.
 */
package welvonix.app.kilowatt.model.beans

data class AppPopup(val page: String = "", val title: String = "", val icon: String = "", val target: String = "") : java.io.Serializable
