/*
 * Resolves ObviTro credentials and per-position ad identifiers from Android string resources,
 * choosing a production or a test resource for each value through AppEnvironment.isOnline(). Every
 * function reads through BaseApplication.application, so that application must be set up before
 * any call. key(), secret() and mediaId() are separate calls, and getPositionKey maps each
 * ObviTroPositions value to its own pair of resources.
 */
package app.obvitro

import app.common.config.env.AppEnvironment
import cn.buding.gumpert.common.base.BaseApplication
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions

// Each value comes from the production resource when online, otherwise from the test resource.
object ObviTroConfig {
    /**
     * The environment check runs again on every call, so if isOnline() can change at runtime,
     * separate calls to key(), secret() and mediaId() may return values from different resource
     * sets; reading them one after another keeps them matched.
     */
    fun key(): String =
        if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_key) else BaseApplication.application.getString(
            R.string.obvitro_test_key
        )

    /**
     * Returned as a plain String with no extra handling, so the value is exactly what the chosen
     * resource holds.
     */
    fun secret(): String =
        if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_secret) else BaseApplication.application.getString(
            R.string.obvitro_test_secret
        )

    /**
     * Same online/test choice as key(), using the media id resource pair.
     */
    fun mediaId(): String =
        if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_media_id) else BaseApplication.application.getString(
            R.string.obvitro_test_media_id
        )

    /**
     * The when has no else branch, so adding a ObviTroPositions value stops compiling until it
     * gets a branch here. Each call reads the online or test resource again; nothing is cached.
     */
    fun getPositionKey(position: ObviTroPositions): String =
        when (position) {
            // Worked case: with isOnline() true, SPLASH returns obvitro_pos_splash; with it false,
            // it returns obvitro_pos_test_splash. Every branch below follows this pattern, with
            // test_ placed after pos_.
            ObviTroPositions.SPLASH -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_splash) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_splash
                )
            }

            ObviTroPositions.HOME_DIALOG -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_home_dialog) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_home_dialog
                )
            }

            ObviTroPositions.MINE_DIALOG -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_mine_dialog) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_mine_dialog
                )
            }

            ObviTroPositions.MINE_BANNER -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_mine_banner) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_mine_banner
                )
            }

            // The enum value is MINE_SERVICES, but its resources end in mine_service, singular, so
            // resource names cannot be built from enum names alone.
            ObviTroPositions.MINE_SERVICES -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_mine_service) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_mine_service
                )
            }

            ObviTroPositions.HOME_GOODS -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_home_goods) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_home_goods
                )
            }

            ObviTroPositions.HOME_BANNER -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_home_banner) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_home_banner
                )
            }

            // HOME_TOP_BANNER and HOME_BANNER are separate positions with separate resources, so
            // renaming one leaves the other unchanged.
            ObviTroPositions.HOME_TOP_BANNER -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_home_top_banner) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_home_top_banner
                )
            }

            // A new position needs both an online and a test string resource, added as a branch in
            // this same form.
            ObviTroPositions.MALL_GOODS -> {
                if (AppEnvironment.isOnline()) BaseApplication.application.getString(R.string.obvitro_pos_mall_goods) else BaseApplication.application.getString(
                    R.string.obvitro_pos_test_mall_goods
                )
            }
        }
}
