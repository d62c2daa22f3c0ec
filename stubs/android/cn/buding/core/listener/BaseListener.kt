// Stand-in for the ad SDK (cn.buding.core): written from this project's callers.
package cn.buding.core.listener

interface BaseListener {
    /** No provider of the slot gave an ad. */
    fun onAdFailedAll(errMsg: String?) {}
    fun onAdStartRequest(providerType: String) {}
    fun onAdFailed(providerType: String, errMsg: String?) {}
}
