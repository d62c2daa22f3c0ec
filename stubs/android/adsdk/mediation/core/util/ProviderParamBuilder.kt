// Stand-in for the ad mediation SDK (adsdk.mediation): written from this project's callers.
package adsdk.mediation.core.util

object ProviderParamBuilder {
    /** "slot=<slotId>&provider=<type>" for the provider of highest priority (the first on a tie); null when none is left. */
    fun build(slotId: String, priorities: LinkedHashMap<String, Int>): String? =
        priorities.entries.maxByOrNull { it.value }?.let { "slot=$slotId&provider=${it.key}" }
}
