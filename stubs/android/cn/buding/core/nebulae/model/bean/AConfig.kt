// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.nebulae.model.bean

/** One provider of a slot: its priority, whether its requests load or fail, and how long they take. */
class AConfig(val type: String = "", val priority: Int = 0, var load: Boolean = true, var delayMs: Long = 0)
