/*
 * One privilege tile: a title, an icon and a target.
 */
package welvonix.app.kilowatt.model.beans

data class Privilege(val title: String = "", val icon: String = "", val target: String = "") : java.io.Serializable
