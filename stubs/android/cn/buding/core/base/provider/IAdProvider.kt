// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.base.provider

import android.view.ViewGroup

interface IAdProvider {
    fun showBannerAd(container: ViewGroup)
}
