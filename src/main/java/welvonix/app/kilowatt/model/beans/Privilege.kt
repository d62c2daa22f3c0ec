package welvonix.app.kilowatt.model.beans

import java.io.Serializable

/** A privilege (a benefit a card holder can open). */
data class Privilege(val title: String = "", val icon: String = "", val target: String = "") : Serializable
