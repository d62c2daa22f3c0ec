/*
 * Builds the home screen from the HomePageInfo that HomeFragmentViewModel publishes: two image
 * banners, an icon grid, a welfare list, recommendation images, top links and a tabbed pager of
 * HomeShopFragment pages. initView sets up the widgets and the two BannerAdHelper instances, then
 * starts the first load and the ads. bindData observes the page data and the refresh state. A
 * pull-to-refresh, or any of the login, logout, user-info or city events, repeats the load and the
 * ads. setListener fades the header images as the app bar scrolls and opens the goods type dialog
 * and the message screen.
 */
package welvonix.app.kilowatt.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.BannerAdHelper
import base.lib.app.ad.BannerAdListener
import foundation.sdk.core.tracking.AnalyticsTracker
import base.lib.app.kit.dimen.dpToPx
import base.lib.app.kit.dimen.pxToDp
import base.lib.common.core.router.AppRouter
import base.lib.common.core.util.DeviceInfo
import base.lib.common.core.util.ext.hide
import base.lib.common.core.util.ext.show
import base.lib.common.core.util.ext.image.load
import app.core.lib.common.util.storage.prefs.get as getPreference
import app.core.lib.common.util.storage.prefs.put as putPreference
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.locaiton.event.SelectedCityChangedEvent
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.fragment_home.view.*
import main.app.module.mall.dialog.GoodsTypeDialog
import main.app.core.manager.PopupWindowManager
import app.obvitro.ObviTroConfig
import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.adapter.CommonPagerAdapter
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.kwevents.PupDialogEvent
import welvonix.app.kilowatt.kwevents.SwitchGoodsEvent
import welvonix.app.kilowatt.kwevents.UserInfoChangedEvent
import welvonix.app.kilowatt.kwevents.UserLoginEvent
import welvonix.app.kilowatt.kwevents.UserLogoutEvent
import welvonix.app.kilowatt.model.beans.AppPopupWindowPage
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.HomePageInfo
import welvonix.app.kilowatt.model.beans.Icon
import welvonix.app.kilowatt.ui.BaseAppFragment
import welvonix.app.kilowatt.ui.account.message.MessageActivity
import welvonix.app.kilowatt.ui.home.adapter.HomeServiceAdapter
import welvonix.app.kilowatt.ui.home.adapter.HomeTopBannerAdapter
import welvonix.app.kilowatt.ui.mine.adapter.TaskAdapter

class HomeFragment : BaseAppFragment() {
    /**
     * The same adapter feeds the showcase pager, supplies the titles bound to the tab layout in
     * bindData, and supplies the titles searched when a SwitchGoodsEvent arrives.
     */
    private val mAdapter : CommonPagerAdapter by lazy {
        CommonPagerAdapter(childFragmentManager)
    }
    private val mViewModel by viewModels<HomeFragmentViewModel>()
    /**
     * Both helpers are lateinit and are assigned only in initView, so showAd and showTopAd must
     * not run before initView has created them.
     */
    lateinit var bannerAdHelper: BannerAdHelper
    lateinit var topBannerAdHelper: BannerAdHelper

    /**
     * The base class's immersion bar is turned off here; onResume applies its own bar with a dark
     * status bar font on every resume instead.
     */
    override fun needImmersionBar(): Boolean {
        return  false
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    override fun getLayoutId(): Int  = R.layout.fragment_home

    override fun getPageName(): String = "首页"

    /**
     * Created lazily with requireContext, so the first access must happen while the fragment is
     * attached. Every HomePageInfo emission passes goods_class to it.
     */
    val mGoodsTypeDialog by lazy {
        GoodsTypeDialog(requireContext())
    }

    /**
     * Both banners use HomeTopBannerAdapter, and each click casts the clicked item to
     * CommonService and opens its target. Only the top banner sets a 5000 ms auto-scroll interval.
     * The top banner reports a click only when the activity is non-null; the bottom banner reports
     * it before that check. create() comes after all the settings.
     */
    private fun initBanners() {
        with(requireView().home_top_banner) {
            disallowParentInterceptDownEvent(true)
            adapter = HomeTopBannerAdapter(requireActivity())
            setInterval(5000)
            setLifecycleRegistry(lifecycle)
            setIndicatorHeight(dpToPx(2))
            setIndicatorSliderWidth(dpToPx(15))
            setOnPageClickListener { _, position ->
                val item = data[position] as CommonService
                activity?.let { activity ->
                    AppRouter.open(activity, item.target)
                    reportCommonClickEvent("banner", item.title)
                }
            }
            create()
        }

        with(requireView().home_bottom_banner) {
            disallowParentInterceptDownEvent(true)
            adapter = HomeTopBannerAdapter(requireActivity())
            setLifecycleRegistry(lifecycle)
            setIndicatorHeight(dpToPx(2))
            setIndicatorSliderWidth(dpToPx(15))
            setOnPageClickListener { _, position ->
                val item = data[position] as CommonService
                reportCommonClickEvent("活动广告", item.title)
                activity?.let { activity ->
                    AppRouter.open(activity, item.target)
                }
            }
            create()
        }
    }

    /**
     * The four refresh events all call autoRefresh on refresh_layout, so the page reloads along
     * the same path as a manual pull: the refresh listener from initView runs and shows the ads
     * and loads the data.
     */
    private fun initEventListener() {
        //【登录成功】刷新首页
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            requireView().refresh_layout.autoRefresh()
        }
        //【退出登录】刷新首页
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            requireView().refresh_layout.autoRefresh()
        }
        //【用户信息发生变更】刷新首页
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            requireView().refresh_layout.autoRefresh()
        }
        //【选择城市发生变更】刷新首页
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            requireView().refresh_layout.autoRefresh()
        }

        // The tab is found by matching the event bean's title against mAdapter.titles, so when two
        // tabs share a title, the first one is selected.
        LiveEventBus.get(SwitchGoodsEvent::class.java).observe(this){
            requireView().showcase_view_pager.setCurrentItem(mAdapter.titles.indexOf(it.bean.title))
        }

        // Shows any popup that PopupWindowManager holds for the HOME page.
        LiveEventBus.get(PupDialogEvent::class.java).observe(this){
            PopupWindowManager.show(this, AppPopupWindowPage.HOME)
        }


    }

    /**
     * Service icons are laid out in a 5-column grid and the welfare center scrolls horizontally.
     * Each click casts the adapter item to the type that bindData loads into that adapter (Icon or
     * CommonService), reports it, and opens its target.
     */
    private fun initService(){
        requireView().rv_home_service.layoutManager = GridLayoutManager(requireContext(), 5)
        requireView().rv_home_service.adapter = mHomeServiceAdapter

        requireView().rv_welfare_center.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
        requireView().rv_welfare_center.adapter = mWelfareCenterAdapter

        mHomeServiceAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as Icon
            reportCommonClickEvent("金刚区", item.title)
            AppRouter.open(requireContext(), item.target)
        }

        mWelfareCenterAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as CommonService
            reportCommonClickEvent("福利中心", item.title)
            AppRouter.open(requireContext(), item.target)
        }
    }

    private val mHomeServiceAdapter by lazy {
        HomeServiceAdapter()
    }

    private val mWelfareCenterAdapter by lazy {
        TaskAdapter()
    }

    /**
     * Only the adapter is attached here; the tab layout is bound to the pager later in bindData,
     * once the goods_class titles are known.
     */
    private fun initShowCaseViews() {
        requireView().showcase_view_pager.adapter = mAdapter
        requireView().showcase_tab_layout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(pos: Int) {

            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    /**
     * Loads the HOME_BANNER ad into fl_banner. Close, click and exposure are each reported under
     * the "banner" category, the same category that top image-banner clicks use. Closing the ad
     * hides its container until the next layout change makes it visible again.
     */
    private fun showAd() {
        bannerAdHelper.show(requireActivity(),requireView().fl_banner, ObviTroConfig.getPositionKey(ObviTroPositions.HOME_BANNER),object : BannerAdListener{
            override fun onADClose() {
                requireView().fl_banner.visibility = View.GONE
                reportCommonClickEvent("banner", "关闭")
            }

            override fun onAdClick() {
                reportCommonClickEvent("banner", "点击")
            }

            override fun onAdExpose() {
                reportCommonClickEvent("banner", "曝光")
            }
        })
    }

    /**
     * Same flow as showAd, but for the HOME_TOP_BANNER position in fl_top_banner, reported under
     * the top-ad category.
     */
    private fun showTopAd() {
        topBannerAdHelper.show(requireActivity(),requireView().fl_top_banner, ObviTroConfig.getPositionKey(ObviTroPositions.HOME_TOP_BANNER),object : BannerAdListener{
            override fun onADClose() {
                requireView().fl_top_banner.visibility = View.GONE
                reportCommonClickEvent("顶部广告", "关闭")
            }

            override fun onAdClick() {
                reportCommonClickEvent("顶部广告", "点击")
            }

            override fun onAdExpose() {
                reportCommonClickEvent("顶部广告", "曝光")
            }
        })
    }


    /**
     * The stored flag defaults to false. While it is false, the guide highlights three views, each
     * with its own overlay drawable, and then writes true. A stored true therefore means the guide
     * has already been shown, so it is not shown again.
     */
    private fun showGuide() {
        val needGuide: Boolean = requireActivity().getPreference("NEED_GUIDE", false)
        if(!needGuide){
            val maps = mutableMapOf<View,Int>()
            maps[requireView().cons_top_recommend] = R.drawable.icon_user_guide_1
            maps[requireView().cons_welfare_center] = R.drawable.icon_user_guide_2
            maps[requireView().tv_save_money_tutorial] = R.drawable.icon_user_guide_3
            requireView().guideline.setHighLightView(maps)

            context?.let {
                it.putPreference("NEED_GUIDE", true)
            }
        }
    }
    /**
     * The title uses the medal.ttf font from assets.
     */
    override fun initView() {
        val typeface: Typeface =
            Typeface.createFromAsset(context?.assets, "medal.ttf")
        requireView().tv_home_title.typeface = typeface
        initBanners()
        initService()
        initShowCaseViews()
        // The ad helpers are created before showAd and showTopAd run, both in the refresh listener
        // below and in the calls at the end of this method.
        bannerAdHelper = BannerAdHelper()
        topBannerAdHelper = BannerAdHelper()
        requireView().refresh_layout.setEnableLoadMore(false)
        // A pull reloads the page and both ads together. Load-more is disabled, so refresh is the
        // only gesture this layout reacts to.
        requireView().refresh_layout.setOnRefreshListener {
            showAd()
            showTopAd()
            mViewModel.loadData()
        }
        // The ad width is the screen width minus 20 dp, converted to dp and truncated to an Int.
        // For example, a 1080 px screen at density 3 gives 1080 − 60 = 1020 px, which is 340 dp.
        AnalyticsTracker.AdWidth.set(requireContext().pxToDp(DeviceInfo.getScreenWidth(requireContext()) - requireContext().dpToPx(20)).toInt())
        mViewModel.loadData()
        showAd()
        showTopAd()

    }

    /**
     * Each emission rebuilds every section: a section whose data is null or empty is hidden, and
     * one with data is shown and filled. Click listeners read from the homePageInfo captured by
     * that emission, so they use the latest data only after the next emission replaces them.
     */
    override fun bindData() {
        mViewModel.homePageInfo.observe(this){ homePageInfo:HomePageInfo->
            if(!homePageInfo.banners.isNullOrEmpty()){
                // The banners are copied into a fresh mutable list before refreshData. The bottom
                // banner below receives tabs directly.
                val dataList = mutableListOf<CommonService>()
                dataList.addAll(homePageInfo.banners!!)
                (requireView().home_top_banner as BannerViewPager<CommonService>).refreshData(dataList)
                requireView().home_top_banner.show()
            }else {
                requireView().home_top_banner.hide()
            }

            if(!homePageInfo.tabs.isNullOrEmpty()){
                (requireView().home_bottom_banner as BannerViewPager<CommonService>).refreshData(homePageInfo.tabs)
                requireView().home_bottom_banner.show()
            }else {
                requireView().home_bottom_banner.hide()
            }

            if(!homePageInfo.icons.isNullOrEmpty()){
                mHomeServiceAdapter.setNewData(homePageInfo.icons as MutableList<Icon>)
                requireView().rv_home_service.show()
            }else {
                requireView().rv_home_service.hide()
            }

            if(!homePageInfo.slide_icons.isNullOrEmpty()){
                mWelfareCenterAdapter.setNewData(homePageInfo.slide_icons as MutableList<CommonService>)
                requireView().cons_welfare_center.show()
            }else {
                requireView().cons_welfare_center.hide()
            }

            // The image is shown whenever activity_tabs exists; when its icon is null, the image
            // stays visible without loading anything new.
            if(homePageInfo.activity_tabs!=null){
                requireView().iv_recommend_1.show()
                homePageInfo.activity_tabs?.icon?.let {
                    requireView().iv_recommend_1.load(it)
                }
            }else {
                requireView().iv_recommend_1.hide()
            }
            // The listener is set in every case, but it does nothing when activity_tabs or its
            // target is null.
            requireView().iv_recommend_1.setOnClickListener {
                homePageInfo.activity_tabs?.target?.let {
                    reportCommonClickEvent("福利秒杀", homePageInfo.activity_tabs!!.title)
                    AppRouter.open(requireContext(), it)
                }
            }

            // Only the first two positions fill slots, iv_recommend_2 and iv_recommend_3; any
            // further entries fall through the when and are ignored. The index comes from indexOf,
            // so an entry equal to an earlier one gets that earlier slot.
            if(homePageInfo.positions.isEmpty()){
                requireView().cons_top_recommend1.hide()
            }else{
                requireView().cons_top_recommend1.show()
                homePageInfo.positions.forEach { position ->
                    val index = homePageInfo.positions.indexOf(position)
                    when(index){
                        0->{
                            requireView().iv_recommend_2.load(position.icon)
                            requireView().iv_recommend_2.setOnClickListener {
                                reportCommonClickEvent("福利秒杀", position.title)
                                AppRouter.open(requireContext(), position.target)
                            }
                        }
                        1->{
                            requireView().iv_recommend_3.load(position.icon)
                            requireView().iv_recommend_3.setOnClickListener {
                                reportCommonClickEvent("福利秒杀", position.title)
                                AppRouter.open(requireContext(), position.target)
                            }
                        }
                    }

                }
            }


            if(homePageInfo.goods_class.isNullOrEmpty()){
                requireView().rl_recommend.hide()
                requireView().showcase_view_pager.hide()
            }else {
                requireView().rl_recommend.show()

                // Each goods class becomes one HomeShopFragment and one title, in the same order,
                // so tab i and page i describe the same class.
                val listFragment = mutableListOf<Fragment>()
                val titles = mutableListOf<String>()
                homePageInfo.goods_class?.forEach {
                    listFragment.add(HomeShopFragment.create(it))
                    titles.add(it.title)
                }
                mAdapter.setData(listFragment,titles)
                // The tab layout is bound to mAdapter.titles, the same list that the
                // SwitchGoodsEvent lookup searches.
                requireView().showcase_tab_layout.setViewPager(requireView().showcase_view_pager,mAdapter.titles)
                requireView().showcase_view_pager.show()

            }

            // The dialog receives goods_class even when it is null or empty and the showcase is
            // hidden.
            mGoodsTypeDialog.setData(homePageInfo.goods_class)

            // iv_recommend_5 is hidden first and shown again only when a second entry exists. For
            // example, one tab_position shows iv_recommend_4 alone, and two entries show both
            // images. Entries past the second are ignored.
            if(homePageInfo.tab_positions.isNotEmpty()){
                requireView().ll_bottom_recommend.show()
                requireView().iv_recommend_5.hide()
                homePageInfo.tab_positions.forEach { tabPosition ->
                    val index = homePageInfo.tab_positions.indexOf(tabPosition)
                    when(index){
                        0-> {
                            requireView().iv_recommend_4.show()
                            requireView().iv_recommend_4.load(tabPosition.icon)
                            requireView().iv_recommend_4.setOnClickListener {
                                reportCommonClickEvent("活动广告", tabPosition.title)
                                AppRouter.open(requireContext(), tabPosition.target)
                            }
                        }
                        1->{
                            requireView().iv_recommend_5.show()
                            requireView().iv_recommend_5.load(tabPosition.icon)
                            requireView().iv_recommend_5.setOnClickListener {
                                reportCommonClickEvent("活动广告", tabPosition.title)
                                AppRouter.open(requireContext(), tabPosition.target)
                            }
                        }
                    }

                }
            }else {
                requireView().ll_bottom_recommend.hide()
            }

            // The sign-in, saving-tutorial and search links each follow one rule: a non-null link
            // shows the view, fills it and opens its target on click; a null link hides the view.
            if (homePageInfo.signin_link != null) {
                requireView().iv_sign.show()
                requireView().iv_sign.load(homePageInfo.signin_link!!.icon)
                requireView().iv_sign.setOnClickListener {
                    reportCommonClickEvent("顶部", homePageInfo.signin_link!!.title)
                    AppRouter.open(requireContext(), homePageInfo.signin_link!!.target)
                }
            } else {
                requireView().iv_sign.hide()
            }

            if (homePageInfo.sq_link != null) {
                requireView().tv_save_money_tutorial.show()
                requireView().tv_save_money_tutorial.text = homePageInfo.sq_link!!.title
                requireView().tv_save_money_tutorial.setOnClickListener {
                    reportCommonClickEvent("顶部", homePageInfo.sq_link!!.title)
                    AppRouter.open(requireContext(), homePageInfo.sq_link!!.target)
                }
            } else {
                requireView().tv_save_money_tutorial.hide()
            }

            if (homePageInfo.search_link != null) {
                requireView().tv_search.show()
                requireView().tv_search.text = homePageInfo.search_link?.title
                requireView().tv_search.setOnClickListener {
                    reportCommonClickEvent("顶部", homePageInfo.search_link!!.title)
                    AppRouter.open(requireContext(), homePageInfo.search_link!!.target)
                }
            } else {
                requireView().tv_search.hide()
            }

            // This runs after all the views are filled, so the views the guide highlights already
            // have their content and visibility set.
            showGuide()
        }
        // Only success and failure end the refresh animation; failure passes false. Every other
        // state leaves the animation running.
        mViewModel.refreshState.observe(this) { state ->
            when (state) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    requireView().refresh_layout.finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    requireView().refresh_layout.finishRefresh(false)
                }
                else -> {

                }
            }
        }

        // The event observers are registered the first time the fragment reaches the resumed
        // state, and they use this fragment as their lifecycle owner. The launched block runs only
        // once.
        lifecycleScope.launchWhenResumed {
            initEventListener()
        }
    }

    override fun setListener() {
        super.setListener()
        // This variable is captured by the listener and keeps the last offset, so the recommend
        // background changes only when the offset actually changes.
        var mVerticalOffset = 0
        app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> //verticalOffset一直是负数或零
            val total: Float
            // The progress is −verticalOffset / 240, capped at 1 and floored at 0. For example, an
            // offset of −120 gives 0.5, so both images sit at alpha 0.5. An offset of −300 gives
            // 1.25, which is capped to 1: the gradient is fully transparent and the rounded
            // background is opaque.
            if (-verticalOffset / 240f < 1) {
                total = -verticalOffset / 240f
            } else {
                total = 1f
            }
            var progress = total
            if(progress < 0){
                progress = 0f
            }
            iv_bkg_gradient.alpha = 1- progress

            iv_bkg_radius.alpha = progress


            if(mVerticalOffset != verticalOffset){
                // The section gets the square white background only when the scroll equals its top
                // exactly; any other offset uses the 10-radius background. For example, with
                // rl_recommend.top at 600, an offset of −600 selects bg_white.
                if(-verticalOffset == rl_recommend.top){
                    rl_recommend.setBackgroundResource(R.drawable.bg_white)
                }else{
                    rl_recommend.setBackgroundResource(R.drawable.bg_white_radius_10)
                }
                mVerticalOffset = verticalOffset
            }

        })

        iv_shop_type.setOnClickListener {
            // The app bar is collapsed first, then the dialog is shown at an offset from the
            // header's bottom plus the icon height, both in pixels.
            app_bar.setExpanded(false)
            mGoodsTypeDialog.showAtOffset(requireView().cons_header.bottom + requireView().iv_shop_type.height)
        }
        // The message screen opens only while the fragment is attached, but the click report and
        // hiding the unread dot happen in every case.
        sticky_message_container.setOnClickListener {
            activity?.let {
                startActivity(Intent(it, MessageActivity::class.java))
            }
            reportCommonClickEvent("顶部", "消息")
            sticky_message_point_view.hide()
        }
    }
}
