/*
 * Icon entry; HomeServiceAdapter binds its title and its icon.
 */
package welvonix.app.kilowatt.model.beans

data class Icon(val title: String = "", val target: String = "", val icon: String = "") : java.io.Serializable
