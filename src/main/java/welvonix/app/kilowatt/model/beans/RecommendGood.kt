/*
 * Recommended good for the mine showcase; price is text that goes into a format string.
 */
package welvonix.app.kilowatt.model.beans

data class RecommendGood(val title: String = "", val icon: String = "", val price: String = "", val target: String = "") :
    java.io.Serializable
