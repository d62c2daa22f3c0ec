/*
 * Builds the privilege tab: a ViewModel's page config fills a hot-service list, a category nav, a
 * grouped privilege list and a banner, and pull-to-refresh drives the reloads. The config observer
 * touches mBannerViewPager, which is only assigned in initView, so initView has to run before that
 * observer fires. Once the fragment is resumed, it subscribes to login, logout, user-info and city
 * events, each of which triggers a refresh, and it shows the page popup. Scrolling the group list
 * keeps the nav selection in step. Privilege clicks are gated on login state and user_type, and a
 * web guide child fragment is added, shown or hidden on every resume.
 */
package welvonix.app.kilowatt.ui.privilege

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.buding.gumpert.common.base.BaseApplication
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager
import base.lib.common.core.router.AppRouter
import base.lib.common.core.util.DeviceInfo
import base.lib.app.kit.dimen.dpToPx
import welvonix.app.kilowatt.BuildConfig
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.kwconsts.Flavors
import welvonix.app.kilowatt.kwevents.UserInfoChangedEvent
import welvonix.app.kilowatt.kwevents.UserLoginEvent
import welvonix.app.kilowatt.kwevents.UserLogoutEvent
import welvonix.app.kilowatt.model.beans.AppPopupWindowPage
import welvonix.app.kilowatt.model.beans.Privilege
import welvonix.app.kilowatt.model.beans.PrivilegeService
import welvonix.app.kilowatt.ui.BaseAppFragment
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeBannerAdapter
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeGroupTitleDecoration
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeGroupsAdapter
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeNavAdapter
import welvonix.app.kilowatt.ui.privilege.adapter.PrivilegeServiceAdapter
import welvonix.app.kilowatt.ui.privilege.dialog.PrivilegeCardRemindDialog
import welvonix.app.kilowatt.ui.web.WebTabFragment
import main.app.core.ui.privilege.NavScrollCallback
import main.app.core.ui.privilege.ServiceItemClickListener
import main.app.core.config.GuideUrlProvider
import main.app.core.manager.PopupWindowManager
import application.main.core.user.UserSessionManager

/**
 * app内的 权益fragment
 */
class PrivilegeTabFragment : BaseAppFragment(),
    PrivilegeGroupsAdapter.OnPrivilegeClickListener,
    PrivilegeBannerAdapter.OnPrivilegeServiceClickListener {


    /**
     * Assigned in initViewPager. Reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBannerViewPager: BannerViewPager<PrivilegeService>
    /**
     * Lets checkShowGuidePage find the guide child fragment again, so it reuses one instance
     * instead of adding another on each resume.
     */
    private val GUIDE_FRAGMENT_TAG = "Privilege_Guide_Fragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_privilege_tab
    }

    override fun getPageName(): String {
        return "权益页"
    }

    /**
     * Scoped to this fragment through viewModels(), so it lives in the fragment's ViewModelStore
     * and survives configuration changes.
     */
    private val mViewModel: PrivilegeTabViewModel by viewModels()
    private val mNavAdapter = PrivilegeNavAdapter()
    /**
     * Passing this routes group item clicks to onPrivilegeClick.
     */
    private val mGroupAdapter = PrivilegeGroupsAdapter(this)
    private val mServiceAdapter = PrivilegeServiceAdapter()
    private val mBannerAdapter = PrivilegeBannerAdapter(this)

    /**
     * Links the nav and group lists in both directions. Nav taps scroll the group list through
     * NavScrollCallback, which shares its layout manager. Group scrolling moves and highlights the
     * nav item at the same index. This works only because both adapters hold the same categories
     * list.
     */
    private fun bindNavToContent() {
        val manager = requireView().findViewById<RecyclerView>(R.id.group_recycler_view)
            .layoutManager as LinearLayoutManager
        mNavAdapter.setScrollCallback(NavScrollCallback(this, manager))

        requireView().findViewById<RecyclerView>(R.id.group_recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The first visible group index doubles as the nav index. For example, if
                    // group 3 is at the top, nav item 3 is scrolled to and selected.
                    val index: Int = manager.findFirstVisibleItemPosition()
                    // With no items, findFirstVisibleItemPosition returns NO_POSITION, so the nav is
                    // left untouched.
                    if (index != RecyclerView.NO_POSITION) {
                        requireView().findViewById<RecyclerView>(R.id.nav_recycler_view).smoothScrollToPosition(index)
                        mNavAdapter.setSelectedPosition(index)
                    }
                }
            })
    }

    override fun bindData() {
        // The nav and group adapters get the same categories list so their positions match for
        // bindNavToContent. An empty banner list hides the pager instead of refreshing it with no
        // data.
        mViewModel.pageConfig.observe(this) {
            mServiceAdapter.setData(it.hot_privileges)
            mNavAdapter.setData(it.categories)
            mGroupAdapter.setData(it.categories)
            if (it.banners.isNotEmpty()) {
                mBannerViewPager.refreshData(it.banners)
                mBannerViewPager.visibility = View.VISIBLE
            } else {
                mBannerViewPager.visibility = View.GONE
            }
        }

        // Closes the pull-to-refresh header. Passing false marks the refresh as failed.
        mViewModel.refreshState.observe(this) {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                BaseViewModel.RefreshState.REFRESH_FAILED -> requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(
                    false
                )
                else -> {
                    //其他状态
                }
            }
        }

        // Runs once, when the fragment first reaches RESUMED. Event listeners are registered
        // before autoRefresh, which fires the refresh listener set in initView and so calls
        // mViewModel.refresh().
        lifecycleScope.launchWhenResumed {
            initEventListener()

            //主动进来 刷新一次数据
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()

            //展示弹窗
            PopupWindowManager.show(this@PrivilegeTabFragment, AppPopupWindowPage.EQUITY)
        }
    }

    /**
     * A light (non-dark) status bar font, drawn over this page's header.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun initView() {
        val appIcon = requireView().findViewById<ImageView>(R.id.iv_app_name)
        resizeAppName(appIcon)

        requireView().findViewById<RecyclerView>(R.id.rv_privilege_tab_services).adapter = mServiceAdapter
        requireView().findViewById<RecyclerView>(R.id.nav_recycler_view).adapter = mNavAdapter
        requireView().findViewById<RecyclerView>(R.id.group_recycler_view).adapter = mGroupAdapter
        // Without item animators, nav selection changes and data updates redraw without change
        // animations while the two lists scroll together.
        requireView().findViewById<RecyclerView>(R.id.nav_recycler_view).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.group_recycler_view).itemAnimator = null
        context?.let {
            val decoration = PrivilegeGroupTitleDecoration(it)
            // The decoration asks for a title by adapter position. A missing item gives an empty
            // string.
            decoration.setGroupTitleProvider { position ->
                mGroupAdapter.getItem(position)?.name ?: ""
            }
            requireView().findViewById<RecyclerView>(R.id.group_recycler_view).addItemDecoration(decoration)
        }

        initViewPager()
        bindNavToContent()

        //监听下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            mViewModel.refresh()
        }

        //privilege service 点击事件
        mServiceAdapter.setItemClickListener(ServiceItemClickListener(this@PrivilegeTabFragment))
    }

    /**
     * The guide check repeats on every resume, so a guide that was marked shown elsewhere is
     * hidden when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        checkShowGuidePage()
    }

    /**
     * 权益点击
     * 分为用户未登录，用户未购卡，用户已购卡
     * 未登录则跳转到登录界面
     * 未购卡则弹窗提示去购卡
     * 已购卡说明已登录则进行跳转
     */
    override fun onPrivilegeClick(privilege: Privilege, groupName: String, position: Int) {
        checkPrivilegeJump(privilege)
    }

    override fun onBannerClick(service: PrivilegeService, position: Int) {
        // Opens the service's target only while the fragment is attached to an activity.
        activity?.let { AppRouter.open(it, service.target) }
    }

    /**
     * 判断权益的跳转
     * 用户未登录 登录
     * 用户未购卡 弹窗提示购卡
     */
    fun checkPrivilegeJump(privilege: Privilege) {
        //未登录
        if (!UserSessionManager.isLoggedIn()) {
            activity?.let { UserSessionManager.login(it) }
        } else {
            //已登录，已购卡 跳转
            val userInfo = UserSessionManager.getUserInfo()
            // A null user info is treated like any user_type other than 2: the buy-card dialog
            // shows and the privilege target is not opened.
            if (userInfo == null || userInfo.user_type != 2) {
                showNeedBuyCardDialog()
            } else {
                activity?.let { AppRouter.open(it, privilege.target) }
            }
        }
    }

    /**
     * Handles three cases. If the guide is not yet shown and no fragment exists, a WebTabFragment
     * loading the guide URL is added to fragment_container under the tag. If it is not shown and
     * the fragment exists, the fragment is shown. If it was already shown, any existing fragment
     * is hidden. commit() applies each change asynchronously.
     */
    private fun checkShowGuidePage() {
        val fragment = childFragmentManager.findFragmentByTag(GUIDE_FRAGMENT_TAG)
        if (!UserSessionManager.hasShownGuide()) {
            if (fragment == null) {
                val guideFragment = WebTabFragment()
                guideFragment.setUrl(GuideUrlProvider.getGuideUrl())
                childFragmentManager.beginTransaction().add(R.id.fragment_container, guideFragment, GUIDE_FRAGMENT_TAG)
                    .commit()
            } else {
                childFragmentManager.beginTransaction().show(fragment).commit()
            }
        } else {
            fragment?.let {
                childFragmentManager.beginTransaction().hide(it).commit()
            }
        }
    }

    /**
     * Each observer is bound to this fragment's lifecycle. All four events trigger a refresh, and
     * a user-info change also rechecks the guide, whose shown flag may have just changed.
     */
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java)
            .observe(this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }

        LiveEventBus.get(UserLogoutEvent::class.java)
            .observe(this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }

        LiveEventBus.get(UserInfoChangedEvent::class.java)
            .observe(this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                checkShowGuidePage()
            }

        LiveEventBus.get(SelectedCityChangedEvent::class.java)
            .observe(this) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
            }
    }

    private fun initViewPager() {
        with(requireView().findViewById<BannerViewPager<PrivilegeService>>(R.id.bvp_privilege_tab_banner)) {
            mBannerViewPager = this
            val layoutParams = mBannerViewPager.layoutParams
            //调整宽高比例 640:100
            layoutParams.height = (100f * (DeviceInfo.getScreenWidth(BaseApplication.instance) - BaseApplication.instance.dpToPx(15))/ 640f).toInt()
            mBannerViewPager.layoutParams = layoutParams
            mBannerViewPager.setCanLoop(true)
            mBannerViewPager.setAutoPlay(true)
            mBannerViewPager.setIndicatorVisibility(View.GONE)
            mBannerViewPager.setAdapter(mBannerAdapter)
            // Hands the fragment lifecycle to the pager so its auto-play can follow the fragment.
            mBannerViewPager.setLifecycleRegistry(lifecycle)
            // create() comes after the adapter and options are set. Banner data arrives later
            // through refreshData in the config observer.
            mBannerViewPager.create()
        }
    }

    /**
     * Sizes the app name image by build flavor: 100×22 dp for BLACKLORD, 135×40 dp for DUODUO, and
     * 100×40 dp for any other flavor.
     */
    private fun resizeAppName(view: View) {
        val layoutParams = view.layoutParams
        if (Flavors.BLACKLORD.value == BuildConfig.FLAVOR) {
            layoutParams.height = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 22F)
            layoutParams.width = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 100F)
        } else if (Flavors.DUODUO.value == BuildConfig.FLAVOR) {
            layoutParams.height = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 40F)
            layoutParams.width = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 135F)
        } else {
            layoutParams.height = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 40F)
            layoutParams.width = DeviceInfo.convertDpToPixelInt(BaseApplication.instance, 100F)
        }
    }

    /**
     * Shown in the child fragment manager under a fixed tag each time a logged-in user without
     * user_type 2 taps a privilege.
     */
    private fun showNeedBuyCardDialog() {
        PrivilegeCardRemindDialog().show(childFragmentManager, "privilege_dialog")
    }
}
