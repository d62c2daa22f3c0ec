/*
 * Ad slots; ObviTroConfig maps each one to a position key.
 */
package welvonix.app.kilowatt.kwconsts.obvitro

enum class ObviTroPositions {
    SPLASH, HOME_DIALOG, MINE_DIALOG, MINE_BANNER, MINE_SERVICES, HOME_GOODS, HOME_BANNER, HOME_TOP_BANNER, MALL_GOODS
}
