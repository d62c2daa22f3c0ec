/*
 * Base fragment that inflates its layout without attaching it and then sets up the page in a fixed
 * order: status bar, views, data, listeners. Subclasses supply the layout id and a page name that
 * tags their click events.
 */
package welvonix.app.kilowatt.ui

import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import foundation.sdk.core.tracking.AnalyticsTracker

/** Base of the tab pages: once the view exists, runs initView(), bindData(), setListener(). */
abstract class BaseAppFragment : Fragment() {
    abstract fun getLayoutId(): Int
    abstract fun getPageName(): String
    abstract fun initView()
    abstract fun bindData()
    open fun setListener() {}
    open fun needImmersionBar() = true
    /**
     * Runs before initView, so an override can't use views that initView binds.
     */
    open fun initImmersionBar() = ImmersionBar.with(this).statusBarColor(getStatusBarColorId()).init()
    open fun getStatusBarColorId() = android.R.color.white

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needImmersionBar()) initImmersionBar()
        initView()
        bindData()
        setListener()
    }

    @JvmOverloads
    fun reportCommonClickEvent(name: String, value: String? = null) = AnalyticsTracker.event(getPageName(), name, value)
}
