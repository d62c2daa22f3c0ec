// Stand-in for the ad mediation SDK (adsdk.mediation): written from this project's callers.
package adsdk.mediation.core.util

object ProviderParamBuilder {
    /**
     * The request params for the provider of highest priority (the first one on a tie):
     * "slot=<slotId>&provider=<type>"; null when no provider is left.
     */
    fun build(slotId: String, priorities: LinkedHashMap<String, Int>): String? {
        val type = priorities.entries.maxByOrNull { it.value }?.key ?: return null
        return "slot=$slotId&provider=$type"
    }
}
