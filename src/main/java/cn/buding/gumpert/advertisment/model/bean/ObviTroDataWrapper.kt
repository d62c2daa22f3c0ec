package cn.buding.gumpert.advertisment.model.bean

import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import welvonix.app.kilowatt.model.beans.RecommendGood

/** [extra] is null from every caller. */
class ObviTroDataWrapper(val type: DataType, val data: RecommendGood?, @Suppress("UNUSED_PARAMETER") extra: Any?, val ad: NebulaeNativeAd?)
