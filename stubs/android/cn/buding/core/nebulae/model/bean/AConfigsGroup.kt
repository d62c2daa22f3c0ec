// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.nebulae.model.bean

import android.content.Context
import cn.buding.core.NebulaeSdk
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * An ad slot's providers and banner timeout (none before NebulaeSdk.init), read once from assets/nebulae_slots.json
 * ("*" serves unnamed slots) and kept: tests may change a config's load or replace the slot with [set].
 */
class AConfigsGroup(val slotId: String = "", val timeoutMs: Long = 3000, val configs: List<AConfig> = emptyList()) {
    /** Provider type to priority, in file order; a new map on each call. */
    fun getPriorities(): LinkedHashMap<String, Int> = configs.associateTo(LinkedHashMap()) { it.type to it.priority }

    fun config(type: String): AConfig? = configs.firstOrNull { it.type == type }

    companion object {
        private val slots = HashMap<String, AConfigsGroup>()

        @JvmStatic
        @Synchronized
        fun of(context: Context, slotId: String): AConfigsGroup =
            if (NebulaeSdk.mediaId == null) AConfigsGroup(slotId) else slots.getOrPut(slotId) { read(context, slotId) }

        /** Replaces the slot's configuration; null goes back to the file's. */
        @JvmStatic
        @Synchronized
        fun set(slotId: String, group: AConfigsGroup?) {
            if (group == null) slots.remove(slotId) else slots[slotId] = group
        }

        private fun read(context: Context, slotId: String): AConfigsGroup {
            val type = object : TypeToken<Map<String, AConfigsGroup>>() {}.type
            val all: Map<String, AConfigsGroup> = context.assets.open("nebulae_slots.json").reader().use { Gson().fromJson(it, type) }
            val group = all[slotId] ?: all["*"] ?: AConfigsGroup()
            return AConfigsGroup(slotId, group.timeoutMs, group.configs)
        }
    }
}
