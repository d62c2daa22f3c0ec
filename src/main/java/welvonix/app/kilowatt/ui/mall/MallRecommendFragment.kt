/*
 * Builds a mall recommendation page with two parts: operation slots filled from a MallConfigs
 * passed in the arguments, and a paged two-column goods list loaded through MallViewModel, with
 * native ads added by AdNativeExpressHelper. initView reads the arguments, sets up the banner,
 * fills the slots through setData, starts the first goods load and wires the adapters and refresh
 * callbacks. bindData observes the view model's goodsList and refreshState. mAdapter.currentPage
 * decides whether a delivered list replaces the goods list or is appended to it. Every click
 * handler reports a click event and opens the item's target through PageRouter.
 */
package welvonix.app.kilowatt.ui.mall

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.buding.core.nebulae.model.bean.NebulaeNativeAd
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.shape.layout.ShapeConstraintLayout
import cn.buding.gumpert.common.shape.layout.ShapeLinearLayout
import cn.buding.gumpert.common.shape.layout.ShapeRecyclerView
import cn.buding.gumpert.common.shape.view.ShapeTextView
import cn.buding.gumpert.common.widgets.GridSpacingItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zhpan.bannerview.BannerViewPager

import base.lib.app.kit.dimen.dpToPx
import base.lib.app.kit.dimen.pxToDp

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.MallConfigs
import welvonix.app.kilowatt.ui.BaseAppFragment
import welvonix.app.kilowatt.ui.home.adapter.HomeGoodsAdapter
import welvonix.app.kilowatt.ui.home.adapter.HomeTopBannerAdapter
import welvonix.app.kilowatt.ui.home.bean.HomeShopBean
import welvonix.app.kilowatt.ui.mall.adapter.MallFourAdapter
import welvonix.app.kilowatt.ui.mall.adapter.MallTopAdapter
import welvonix.app.kilowatt.ui.mall.event.MallEvent

import base.lib.common.core.router.AppRouter as PageRouter
import base.lib.common.core.util.DeviceInfo
import base.lib.common.core.util.ext.hide
import base.lib.common.core.util.ext.image.load
import app.banner.AdNativeExpressHelper
import base.lib.common.core.util.ext.show

class MallRecommendFragment : BaseAppFragment() {
    /**
     * Created in initView before loadData runs, and loadData passes it to every goods request, so
     * calling loadData earlier would throw for an uninitialized lateinit.
     */
    lateinit var mAdNativeExpressHelper: AdNativeExpressHelper
    /**
     * Read only when a page-1 list reaches the goodsList observer. initView assigns it after the
     * first loadData call, so it must already be set by the time that result is delivered for the
     * card to be inserted.
     */
    var mClassActivity: CommonService? = null
    var mMallConfigs: MallConfigs? = null
    /**
     * Screen width less 40 dp, converted to dp in initView; nothing else in this class reads it.
     */
    var px2dp = 0f

    private val mViewModel: MallViewModel by viewModels()
    /**
     * Category key sent with every loadGoods call; becomes an empty string when the argument is
     * missing.
     */
    var mType = ""
    /**
     * Emptied at the start of each loadData call, for page 1 and for load-more alike.
     */
    var mAdList = arrayListOf<NebulaeNativeAd>()
    var mData = arrayListOf<HomeShopBean>()

    /**
     * The goods list adapter; its currentPage selects the page to request and decides
     * replace-versus-append in the goodsList observer.
     */
    private val mAdapter by lazy { HomeGoodsAdapter() }
    private val mMallTopAdapter by lazy { MallTopAdapter() }
    private val mMallFourAdapter by lazy { MallFourAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mall_item
    }

    override fun getPageName(): String {
        return "商城"
    }

    override fun needImmersionBar(): Boolean {
        return false
    }

    /*
    初始化顶部Banner
     */
    private fun initBanners() {
        // setData later calls refreshData on this same view, so the banner must be configured and
        // created here before setData runs.
        val bannerMall = requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall)
        bannerMall.apply {
            // Keeps parent views from intercepting the touch-down event, so horizontal swipes
            // reach the banner and do not start pull-to-refresh.
            disallowParentInterceptDownEvent(true)
            setAdapter(HomeTopBannerAdapter(requireActivity()))
            // Ties the banner to the fragment lifecycle so paging follows the fragment's start and
            // stop.
            setLifecycleRegistry(lifecycle)
            setIndicatorHeight(dpToPx(2))
            setIndicatorSliderWidth(dpToPx(15))
            // The position indexes the banner's current data list. Navigation and the click report
            // happen only while the fragment is attached to an activity.
            setOnPageClickListener { view, position ->
                val bannerBean = bannerMall.data[position]
                activity?.apply {
                    PageRouter.open(this, bannerBean.target)
                    reportCommonClickEvent("banner", bannerBean.title)
                }
            }
        }.create()
    }

    override fun bindData() {
        // For page 1 the delivered list replaces the adapter contents, and the activity card is
        // added first when one exists. For any other page the list is appended. The card is
        // inserted into the list object the view model emitted.
        mViewModel.goodsList.observe(this, Observer {
            if (mAdapter.currentPage == 1) {
                if (mClassActivity != null) {
                    // Index 1 puts the activity card second in the list. This only happens on page
                    // 1; an empty page gets the card alone.
                    it.add(minOf(1, it.size), HomeShopBean(activity = mClassActivity, itemType = 2))
                }
                // The view model is told the adapter's page before the data is applied, in both
                // branches.
                mViewModel.updatePage(mAdapter.currentPage)
                mAdapter.setNewInstance(it)
            } else {
                mViewModel.updatePage(mAdapter.currentPage)
                mAdapter.addData(it)
            }
        })
        // Maps each refresh state onto the matching SmartRefreshLayout finish call. Passing false
        // marks the refresh or load-more as failed.
        mViewModel.refreshState.observe(this, Observer {
            when (it) {
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
                }
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore()
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishLoadMore(false)
                }
                BaseViewModel.RefreshState.NO_MORE_DATA -> {
                    // Switches the footer to its no-more-data state, which stops further load-more
                    // callbacks until it is reset.
                    requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setNoMoreData(true)
                }
            }
        })
    }

    /**
     * Used for the first load and for every load-more. It requests whatever page
     * mAdapter.currentPage holds at call time for category mType. The callback hands each returned
     * ad straight to mAdapter.addAd, outside the goodsList observer.
     */
    private fun loadData() {
        mData.clear()
        mAdList.clear()
        mViewModel.loadGoods(mType, mAdapter.currentPage, mAdNativeExpressHelper) {
            mAdapter.addAd(it)
        }
    }

    /**
     * Each slot section is shown when its list has items and hidden when it is empty. The banner
     * also hides when shop_banners is null.
     */
    private fun setData(mallConfigs :MallConfigs){
        if(mallConfigs.shop_banners!=null&&mallConfigs.shop_banners.isNotEmpty()){
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).refreshData(mallConfigs.shop_banners)
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).show()
        }else{
            requireView().findViewById<BannerViewPager<CommonService>>(R.id.banner_mall).hide()
        }
        if(mallConfigs.shop_operate_one.isEmpty()){
            requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).hide()
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).show()
            // The cast is needed because setNewInstance takes a MutableList.
            mMallTopAdapter.setNewInstance(mallConfigs.shop_operate_one as MutableList<CommonService>)
        }

        if(mallConfigs.shop_operate_four.isEmpty()){
            requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).hide()
        }else{
            requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).show()
            // With four or fewer items, the grid gets one column per item, so 3 items make 3 equal
            // columns across the width. With 5 or more items, they scroll horizontally in one row
            // instead.
            if(mallConfigs.shop_operate_four.size<=4){
                requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).layoutManager = GridLayoutManager(context,kotlin.math.min(mallConfigs.shop_operate_four.size, 4))
            }else{
                requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            }

            mMallFourAdapter.setNewInstance(mallConfigs.shop_operate_four as MutableList<CommonService>)
        }
        if(mallConfigs.shop_operate_two.isEmpty()){
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).hide()
        }else{
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).show()

            // Only the first entry is displayed; any further entries are ignored.
            val commonService = mallConfigs.shop_operate_two[0]
            requireView().findViewById<ImageView>(R.id.iv_recommend_two).load(commonService.icon)
            requireView().findViewById<ShapeTextView>(R.id.tv_recommend_two_title).setText(commonService.title)
            requireView().findViewById<TextView>(R.id.tv_recommend_two_sub_title).setText(commonService.subtitle)
            requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_two).setOnClickListener {
                reportCommonClickEvent("省钱公告",commonService.title)
                PageRouter.open(requireContext(),commonService.target)
            }
        }

        //三连推超集
        when(mallConfigs.shop_operate_three.size){
            0->{
                requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).hide()
            }
            1->{
                requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).show()
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).show()

                val commonService = mallConfigs.shop_operate_three.get(0)
                // icon_list must hold at least one URL, since first() throws on an empty list. The
                // second icon is optional and its view is hidden when it is missing.
                requireView().findViewById<ImageView>(R.id.iv_shop_left).load(commonService.icon_list.first())
                if (commonService.icon_list.size>1){
                    requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).load(commonService.icon_list[1])
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).hide()
                }
                requireView().findViewById<TextView>(R.id.tv_shop_left_title).setText(commonService.title)
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_subtitle).setText(commonService.subtitle)
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).setText(commonService.flag)
                // The tip is hidden when flag is empty. Otherwise it is set and shown again, which
                // undoes an earlier hide.
                if (commonService.flag.isEmpty()){
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).hide()
                }else{
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).setText(commonService.flag)
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).show()
                }
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).setOnClickListener {
                    // The click label here differs from the one used for the same left card in the
                    // two-item branch.
                    reportCommonClickEvent("活动橱窗1",commonService.title)
                    PageRouter.open(requireContext(),commonService.target)
                }

            }
            2->{
                requireView().findViewById<ShapeLinearLayout>(R.id.ll_recommend_three).show()
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).show()
                val commonService = mallConfigs.shop_operate_three.get(0)

                requireView().findViewById<ImageView>(R.id.iv_shop_left).load(commonService.icon_list.first())
                if (commonService.icon_list.size>1){
                    requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).load(commonService.icon_list[1])
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_shop_left_sub).hide()
                }
                requireView().findViewById<TextView>(R.id.tv_shop_left_title).setText(commonService.title)
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_subtitle).setText(commonService.subtitle)
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).setText(commonService.flag)
                if (commonService.flag.isEmpty()){
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).hide()
                }else{
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).setText(commonService.flag)
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_left_tip).show()
                }
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_left).setOnClickListener {
                    reportCommonClickEvent("活动橱窗",commonService.title)
                    PageRouter.open(requireContext(),commonService.target)
                }
                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_right).show()
                // The right card mirrors the left one, but uses the second entry and right-side
                // views, with its own optional sub icon and tip.
                val commonService1 = mallConfigs.shop_operate_three.get(1)
                requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_title).setText(commonService1.title)

                requireView().findViewById<ImageView>(R.id.iv_shop_right).load(commonService1.icon_list.first())

                if (commonService1.icon_list.size>1){
                    requireView().findViewById<ImageView>(R.id.iv_shop_right_sub).load(commonService1.icon_list[1])
                }else{
                    requireView().findViewById<ImageView>(R.id.iv_shop_right_sub).hide()
                }

                requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_subtitle).setText(commonService1.subtitle)
                if (commonService1.flag.isEmpty()){
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).hide()
                }else{
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).setText(commonService1.flag)
                    requireView().findViewById<ShapeTextView>(R.id.tv_shop_right_tip).show()
                }

                requireView().findViewById<ShapeConstraintLayout>(R.id.cons_recommend_three_right).setOnClickListener {
                    reportCommonClickEvent("活动橱窗",commonService1.title)
                    PageRouter.open(requireContext(),commonService1.target)
                }
            }
        }

        //宝贝推荐超集
        when(mallConfigs.shop_operate_five.size){
            0->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).hide()
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).hide()
            }
            1->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).show()
                val commonService = mallConfigs.shop_operate_five.get(0)

                // The load width is half the screen width minus 15; for example, a 1080-wide
                // screen gives 540 - 15 = 525.
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).load(commonService.icon, DeviceInfo.getScreenWidth(requireContext())/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).setOnClickListener {
                    reportCommonClickEvent("运营配置位1")
                    PageRouter.open(requireContext(),commonService.target)
                }

            }
            2->{
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).show()
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).show()
                val commonService = mallConfigs.shop_operate_five.get(0)

                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).load(commonService.icon, DeviceInfo.getScreenWidth(requireContext())/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_left).setOnClickListener {
                    reportCommonClickEvent("运营配置位1")
                    PageRouter.open(requireContext(),commonService.target)
                }

                val commonService1 = mallConfigs.shop_operate_five.get(1)

                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).load(commonService1.icon, DeviceInfo.getScreenWidth(requireContext())/2-15)
                requireView().findViewById<ImageView>(R.id.iv_recommend_five_right).setOnClickListener {
                    reportCommonClickEvent("运营配置位2")
                    PageRouter.open(requireContext(),commonService1.target)
                }

            }
        }
    }

    /**
     * The order matters. The banner must exist before setData, the ad helper before loadData, and
     * mType before loadData, because loadData reads all three.
     */
    override fun initView() {
        initBanners()
        px2dp = requireContext().pxToDp(
            DeviceInfo.getScreenWidth(requireContext()) - requireContext().dpToPx(40))
        mAdNativeExpressHelper = AdNativeExpressHelper(requireActivity())
        mType = arguments?.getString(GOOD_REQUEST_PARAM, "") ?: ""

        // Without a config, setData is skipped and every slot section keeps its layout-defined
        // state. The rv_recommend_four list also never gets a layout manager, since only setData
        // assigns one.
        if (arguments?.getSerializable(SHOP_CONFIG) != null) {
            mMallConfigs = arguments?.getSerializable(SHOP_CONFIG) as MallConfigs
            setData(mMallConfigs!!)
        }
        loadData()
        // A null activity leaves mClassActivity null, so no card is inserted on page 1.
        if (arguments?.getSerializable(CLASS_ACTIVITY)!=null){
            mClassActivity = arguments?.getSerializable(CLASS_ACTIVITY) as CommonService?
        }

        // Goods show in two vertical staggered columns, so items of different heights pack without
        // row gaps.
        requireView().findViewById<RecyclerView>(R.id.rv_home_shop).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rv_home_shop).adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).layoutManager = GridLayoutManager(context,3)
        // Adds 10 dp gaps between the three columns; false leaves the outer edges without spacing.
        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).addItemDecoration(GridSpacingItemDecoration(3,requireContext().dpToPx(10),false))
        requireView().findViewById<RecyclerView>(R.id.rv_mall_top_recommend).adapter = mMallTopAdapter

        requireView().findViewById<ShapeRecyclerView>(R.id.rv_recommend_four).adapter = mMallFourAdapter

        // Load-more reuses loadData, so the page fetched is the adapter's current page.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnLoadMoreListener { refreshLayout ->
            loadData()
        }
        // Pull-to-refresh does not reload goods in this fragment. It posts a MallEvent for whoever
        // listens and ends the refresh animation right away.
        requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).setOnRefreshListener { refreshLayout ->
            LiveEventBus.get(MallEvent::class.java).post(MallEvent())
            requireView().findViewById<SmartRefreshLayout>(R.id.showcase_refresh_layout).finishRefresh()
        }

        //一条运营位三个分点击
        mMallTopAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Both slot adapters hold CommonService items, so the cast holds for the data
                // these adapters are given here.
                var item = adapter.data[position] as CommonService
                reportCommonClickEvent("金刚区",item.title)
                PageRouter.open(requireContext(),item.target)
            }

        })

        //一条运营位四个点击
        mMallFourAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var item = adapter.data[position] as CommonService
                reportCommonClickEvent("活动橱窗",item.title)
                PageRouter.open(requireContext(),item.target)
            }

        })

        //商品列表点击
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                var homeShopBean = adapter.data.get(position) as HomeShopBean
                // View type 1 routes through good.target and view type 2 through activity.target.
                // Any other type does nothing, and a null good, activity or target makes the click
                // a no-op without a report.
                when(adapter.getItemViewType(position)){
                    1 -> {
                        //普通商品点击
                        homeShopBean.good?.let {
                            var target = it.target
                            target?.run {
                                reportCommonClickEvent("分类","点击商品")
                                PageRouter.open(requireContext(),target)
                            }
                        }

                    }
                    2 -> {
                        //活动广告点击
                        homeShopBean.activity?.let {
                            var target = it.target
                            target?.run {
                                // The event label comes from the activity's title, not the goods
                                // label used for type 1.
                                reportCommonClickEvent("活动广告",homeShopBean.activity.title)
                                PageRouter.open(requireContext(),target)
                            }
                        }

                    }
                }
            }

        })
    }

    /**
     * Argument keys shared by newInstance and initView; both sides must use the same constants.
     */
    companion object {
        const val GOOD_REQUEST_PARAM = "GOOD_REQUEST_PARAM"
        const val CLASS_ACTIVITY = "CLASS_ACTIVITY"
        const val SHOP_CONFIG = "SHOP_CONFIG"
        /**
         * Stores all three values even when they are null; initView treats a null activity or
         * config as absent. CommonService and MallConfigs must be Serializable for putSerializable
         * and the later casts to work.
         */
        fun newInstance(good_request_param: String,activity : CommonService? ,mallConfigs: MallConfigs?): BaseAppFragment {
            val bundle = Bundle()
            bundle.putString(GOOD_REQUEST_PARAM, good_request_param)
            bundle.putSerializable(CLASS_ACTIVITY,activity)
            bundle.putSerializable(SHOP_CONFIG,mallConfigs)
            val fragment = MallRecommendFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
