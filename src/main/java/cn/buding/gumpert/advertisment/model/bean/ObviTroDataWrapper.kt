package cn.buding.gumpert.advertisment.model.bean

import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import welvonix.app.kilowatt.model.beans.RecommendGood

/**
 * One entry of the showcase list: a good ([data]) or a native ad ([ad]), told apart by [type].
 * [extra] is passed as null by every caller and is not kept.
 */
class ObviTroDataWrapper(
    val type: DataType,
    val data: RecommendGood?,
    @Suppress("UNUSED_PARAMETER") extra: Any?,
    val ad: NebulaeNativeAd?
)
