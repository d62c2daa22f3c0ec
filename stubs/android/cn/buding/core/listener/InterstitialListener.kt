// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.listener

interface InterstitialListener : BaseListener {
    fun onAdLoaded(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdExpose(providerType: String)
}
