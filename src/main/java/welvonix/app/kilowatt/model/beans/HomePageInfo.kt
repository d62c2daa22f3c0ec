/*
 * Home page config loaded from the "home" path. A nullable list stands for a section that is
 * absent, while positions and tab_positions default to empty lists, so only the former need null
 * checks.
 */
package welvonix.app.kilowatt.model.beans

data class HomePageInfo(
    val banners: List<CommonService>? = null,
    val tabs: List<CommonService>? = null,
    val icons: List<Icon>? = null,
    val slide_icons: List<CommonService>? = null,
    val activity_tabs: CommonService? = null,
    val positions: List<CommonService> = emptyList(),
    val tab_positions: List<CommonService> = emptyList(),
    val goods_class: List<GoodsClass>? = null,
    val signin_link: CommonService? = null,
    val sq_link: CommonService? = null,
    val search_link: CommonService? = null
) : java.io.Serializable
