package cn.buding.gumpert.common.base

import android.app.Application

/** The app's Application base: keeps the running instance for code without a Context. */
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
