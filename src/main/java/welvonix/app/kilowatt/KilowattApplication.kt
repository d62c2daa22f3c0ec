package welvonix.app.kilowatt

import app.city.LocationHelper
import app.obvitro.ObviTroConfig
import app.push.UmengRegisterCallback
import cn.buding.core.NebulaeSdk
import cn.buding.gumpert.common.base.BaseApplication
import com.umeng.message.PushAgent

/**
 * The app's start: the current city from prefs, push registration and the ad SDK set-up.
 */
class KilowattApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        LocationHelper.INSTANCE.loadCurrentCity()
        PushAgent.getInstance(this).apply { setAppKey(getString(R.string.umeng_app_key)) }.register(UmengRegisterCallback(this))
        NebulaeSdk.init(ObviTroConfig.key(), ObviTroConfig.secret(), ObviTroConfig.mediaId())
    }
}
