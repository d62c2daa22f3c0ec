/*
 * Serializable city record; the secondary constructor copies the three fields of another instance.
 */
package cn.buding.gumpert.common.model

import java.io.Serializable

data class WeicheCity(val id: Int, val city: String?, val province: String?) : Serializable {
    constructor(other: WeicheCity) : this(other.id, other.city, other.province)
}
