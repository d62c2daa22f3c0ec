package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A home service icon. */
data class Icon(val title: String = "", val target: String = "", val icon: String = "") : Serializable
