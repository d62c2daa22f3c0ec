package welvonix.app.kilowatt.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import foundation.sdk.core.tracking.AnalyticsTracker

/**
 * Base of the tab pages: inflates getLayoutId(), then runs initView(), bindData() and setListener()
 * once the view exists.
 */
abstract class BaseAppFragment : Fragment() {
    abstract fun getLayoutId(): Int

    /** The page name reported with click events. */
    abstract fun getPageName(): String

    abstract fun initView()

    abstract fun bindData()

    open fun setListener() {}

    open fun needImmersionBar(): Boolean = true

    open fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(getStatusBarColorId()).init()
    }

    open fun getStatusBarColorId(): Int = android.R.color.white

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
    fun reportCommonClickEvent(name: String, value: String? = null) {
        AnalyticsTracker.event(getPageName(), name, value)
    }
}
