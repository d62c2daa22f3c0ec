// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core

/** Until init gets a key, a secret and a media id, no slot has a provider, so every ad fails. */
object NebulaeSdk {
    var mediaId: String? = null
        private set

    fun init(key: String, secret: String, mediaId: String) {
        this.mediaId = mediaId.takeIf { key.isNotEmpty() && secret.isNotEmpty() && it.isNotEmpty() }
    }
}
