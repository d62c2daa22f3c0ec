/*
 * Pages of the home top banner; each page shows the icon and title of one CommonService.
 */
package welvonix.app.kilowatt.ui.home.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import base.lib.common.core.util.DeviceInfo
import base.lib.common.core.util.ext.image.load
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService

class HomeTopBannerAdapter(private val activity: FragmentActivity) : BaseBannerAdapter<CommonService>() {
    override fun getLayoutId(viewType: Int) = R.layout.item_home_banner

    override fun bindData(holder: BaseViewHolder<CommonService>, data: CommonService, position: Int, pageSize: Int) {
        // The screen width is passed as the target size, so the image loads at full banner width.
        // The activity is kept only for this measurement.
        holder.findViewById<ImageView>(R.id.iv_home_banner).load(data.icon, DeviceInfo.getScreenWidth(activity))
        holder.findViewById<TextView>(R.id.tv_home_banner_title).text = data.title
    }
}
