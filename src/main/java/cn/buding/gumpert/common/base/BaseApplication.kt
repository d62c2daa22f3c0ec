/*
 * Publishes the running Application through two static fields. They are set before super.onCreate,
 * so code run from there can already read them.
 */
package cn.buding.gumpert.common.base

import android.app.Application

open class BaseApplication : Application() {
    override fun onCreate() {
        application = this
        instance = this
        super.onCreate()
    }

    companion object {
        lateinit var application: Application
        lateinit var instance: BaseApplication
    }
}
