// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.listener

interface BannerListener : BaseListener {
    fun onAdLoaded(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClose(providerType: String)
    fun onAdLeftApplication(providerType: String) {}
    fun onAdDislike(providerType: String) {}
    fun onAdRenderFail(providerType: String) {}
    fun onAdRenderSuccess(providerType: String) {}
    fun onAdShow(providerType: String) {}
}
