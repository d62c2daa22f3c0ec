/*
 * Builds the account page: it sets up the header, the icon grids, the task row and a two-column
 * goods showcase, then fills them from two fragment-scoped view models and from app-wide
 * LiveEventBus events. Each page-config result redraws the card, the icon sections, the support
 * button and the login panel, and also reloads the wallet and loads a banner ad. Pull-to-refresh
 * and load-more both go through loadData. It fetches native ads and then a page of goods, merges
 * the ads into the goods at fixed offsets, and appends the result to the showcase adapter.
 * isGoodsCountOdd carries the goods parity from one page to the next, and refresh resets it.
 * initView must run before loadData, because it assigns the lateinit ad helper that loadData
 * reads.
 */
package welvonix.app.kilowatt.ui.mine

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import application.main.core.pages.mine.MineBannerAdListener
import application.main.core.pages.mine.MineGoodClickListener
import application.main.core.pages.mine.MineInterstitialAdListener
import app.obvitro.ObviTroConfig
import main.app.core.manager.PopupWindowManager
import application.main.core.user.UserSessionManager

import cn.buding.gumpert.advertisment.model.bean.DataType
import cn.buding.gumpert.advertisment.model.bean.ObviTroDataWrapper
import cn.buding.gumpert.common.base.BaseViewModel
import cn.buding.gumpert.common.widgets.ShadowLayout

import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import base.lib.common.core.router.AppRouter
import base.lib.common.core.util.DeviceInfo
import base.lib.common.core.util.ext.hide
import base.lib.common.core.util.ext.image.loadImage
import base.lib.common.core.util.ext.show
import foundation.sdk.common.ui.adapter.base.GoodsRecyclerAdapter
import app.banner.AdNativeExpressHelper
import app.banner.BannerAdHelper
import app.banner.InterstitialAdManager
import base.lib.app.kit.dimen.dpToPx
import base.lib.app.kit.dimen.pxToDp
import foundation.sdk.core.tracking.AnalyticsTracker

import kotlinx.coroutines.launch

import welvonix.app.kilowatt.R
import welvonix.app.kilowatt.kwconsts.obvitro.ObviTroPositions
import welvonix.app.kilowatt.kwevents.UserInfoChangedEvent
import welvonix.app.kilowatt.kwevents.UserLoginEvent
import welvonix.app.kilowatt.kwevents.UserLogoutEvent
import welvonix.app.kilowatt.kwevents.WalletWithdrawalSuccessEvent
import welvonix.app.kilowatt.model.beans.AppPopupWindowPage
import welvonix.app.kilowatt.model.beans.CommonService
import welvonix.app.kilowatt.model.beans.MinePageConfig
import welvonix.app.kilowatt.model.beans.RecommendGood
import welvonix.app.kilowatt.model.beans.WalletInfo
import welvonix.app.kilowatt.ui.BaseAppFragment
import welvonix.app.kilowatt.ui.account.can.WalletActivity
import welvonix.app.kilowatt.ui.account.can.WalletViewModel
import welvonix.app.kilowatt.ui.account.can.WithdrawalActivity
import welvonix.app.kilowatt.ui.account.message.MessageActivity
import welvonix.app.kilowatt.ui.account.setting.SettingsActivity
import welvonix.app.kilowatt.ui.mine.adapter.MineServicesAdapter
import welvonix.app.kilowatt.ui.mine.adapter.OrderCollectCardAdapter
import welvonix.app.kilowatt.ui.mine.adapter.ShowcaseAdapter
import welvonix.app.kilowatt.ui.mine.adapter.TaskAdapter

class MineFragment : BaseAppFragment() {
    /**
     * Both view models are scoped to this fragment through the viewModels delegate, so they
     * survive configuration changes with it.
     */
    private val mMineViewModel by viewModels<MineViewModel>()

    private val mWalletModel by viewModels<WalletViewModel>()

    // 通用服务的列表
    private val mServiceAdapter = MineServicesAdapter()

    // tab的列表
    private val mTabsAdapter = OrderCollectCardAdapter()

    // 日常任务的列表
    private val mTasksAdapter = TaskAdapter()

    // 推荐货物
    private val mShowcaseAdapter = ShowcaseAdapter()
    private val mGoodsDataAdapter = GoodsRecyclerAdapter<RecommendGood>()
    /**
     * Feed-ad width in dp, computed once in initView. It stays 0 until then, and loadData reports
     * it to analytics on every load.
     */
    private var adWidthDp = 0f
    /**
     * Parity carried across pages: when true, the next page places its ads one slot later (7, 17,
     * ...) instead of (6, 16, ...), keeping them aligned in the two-column grid.
     */
    private var isGoodsCountOdd = false
    /**
     * Guards the one-time popup and interstitial in onResume; as an instance field it starts false
     * again for a new fragment instance.
     */
    private var isShow = false
    /**
     * Assigned at the end of initView; loadData reads it, so loading earlier would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdNativeExpressHelper: AdNativeExpressHelper
    /**
     * Each step looks views up through requireView, so this needs the fragment's view to exist
     * already.
     */
    override fun initView() {
        initRefreshLayout()
        initServiceRecyclerView()
        initShowCaseRecyclerView()
        initUserPanelClick()
        switchAccountState()
        //设置信息流广告大小
        adWidthDp = requireContext().pxToDp(DeviceInfo.getScreenWidth(requireContext()) - requireContext().dpToPx(30))
        // toInt truncates, so 330.7 dp is published as 330.
        AnalyticsTracker.AdWidth.set(adWidthDp.toInt())
        mAdNativeExpressHelper = AdNativeExpressHelper(requireActivity())
    }

    /**
     * Each page-config emission also reloads the wallet and starts a fresh banner load, so every
     * config refresh repeats both.
     */
    override fun bindData() {
        mMineViewModel.getPageConfigData().observe(this) { result ->
            fillMinePageConfigData(result)
            mWalletModel.loadWalletInfo()
            showAd()
        }
        mMineViewModel.getRecommendGoodsData().observe(this) { result ->
            if (mShowcaseAdapter.getPageIndex() == 1) {
                mShowcaseAdapter.reset()
            }
            mShowcaseAdapter.appendData(result)
            // The divider above the goods shows only while the showcase holds at least one item.
            if (mShowcaseAdapter.itemCount > 0) {
                requireView().findViewById<ImageView>(R.id.iv_goods_split).show()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_goods_split).hide()
            }
        }
        // Turns each refresh state into the matching SmartRefreshLayout finish call, which stops
        // the header or footer spinner and marks success or failure; NO_MORE_DATA marks the footer
        // as exhausted instead.
        mMineViewModel.getRefreshStateData().observe(this) {
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            when (it) {
                BaseViewModel.RefreshState.REFRESH_FAILED -> {
                    refreshLayout.finishRefresh(false)
                }
                BaseViewModel.RefreshState.REFRESH_SUCCESS -> {
                    refreshLayout.finishRefresh(true)
                }
                BaseViewModel.RefreshState.LOAD_MORE_FAILED -> {
                    refreshLayout.finishLoadMore(false)
                }
                BaseViewModel.RefreshState.LOAD_MORE_SUCCESS -> {
                    refreshLayout.finishLoadMore(true)
                }
                BaseViewModel.RefreshState.NO_MORE_DATA -> {
                    refreshLayout.setNoMoreData(true)
                }
            }
        }
        mWalletModel.getWalletInfoData().observe(this) { walletInfo ->
            updateWalletInfo(walletInfo)
        }
        // The block waits until the fragment first reaches RESUMED. autoRefresh then fires the
        // refresh listener from initRefreshLayout, which starts the first goods and ads load.
        lifecycleScope.launchWhenResumed {
            initEventListener()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        }
    }


    /**
     * Each section is shown only when its list is non-null and non-empty, and is hidden otherwise,
     * so a later config can remove a section that an earlier one showed.
     */
    private fun fillMinePageConfigData(result: MinePageConfig) {
        // 卡片区
        updateCardDescText(result)

        // 收藏榜单的列表
        if (!result.operate_icons_hot.isNullOrEmpty()) {
            requireView().findViewById<ShadowLayout>(R.id.sl_order_collect_card).show()
            // The column count is capped at 4: 3 icons give 3 columns in one row, while 7 icons
            // give 4 columns over 2 rows.
            requireView().findViewById<RecyclerView>(R.id.rv_order_collect_card).layoutManager =
                GridLayoutManager(context, Math.min(result.operate_icons_hot!!.size, 4))
            mTabsAdapter.setList(result.operate_icons_hot as MutableList<CommonService>)
        } else {
            requireView().findViewById<ShadowLayout>(R.id.sl_order_collect_card).hide()
        }

        // 消息提醒小红点
        if (result.unread_msg > 0) {
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).show()
        } else {
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).hide()
        }

        // 通用服务列表
        if (!result.operate_icons.isNullOrEmpty()) {
            requireView().findViewById<ShadowLayout>(R.id.sl_services).show()
            requireView().findViewById<RecyclerView>(R.id.services_recycler_view).layoutManager =
                GridLayoutManager(context, Math.min(result.operate_icons!!.size, 4))
            mServiceAdapter.setList(result.operate_icons as MutableList<CommonService>)
        } else {
            requireView().findViewById<ShadowLayout>(R.id.sl_services).hide()
        }

        // 日常任务列表
        if (!result.operate_icons_slide.isNullOrEmpty()) {
            requireView().findViewById<ShadowLayout>(R.id.sl_task).show()
            // More than 5 tasks scroll in one horizontal row. With 1 to 5 tasks, the grid gets
            // exactly one column per task (4 tasks give 4 columns), since min(size, 5) equals size
            // in that branch.
            if (result.operate_icons_slide!!.size > 5) {
                requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_task).layoutManager =
                    GridLayoutManager(context, Math.min(result.operate_icons_slide!!.size, 5))
            }
            mTasksAdapter.setList(result.operate_icons_slide as MutableList<CommonService>)
        } else {
            requireView().findViewById<ShadowLayout>(R.id.sl_task).hide()
        }
        // 在线客服
        if (result.kf_target.length > 0) {
            requireView().findViewById<ImageView>(R.id.iv_service).show()
            requireView().findViewById<ImageView>(R.id.iv_service)
                .setOnClickListener {
                    reportCommonClickEvent("在线客服")
                    AppRouter.open(requireContext(), result.kf_target)
                }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_service).hide()
        }
        // When the config carries user info, it is stored in the session first, so
        // switchAccountState reads the fresh values.
        result.user_info?.let {
            UserSessionManager.saveUserInfo(it)
            switchAccountState()
        }
    }

    /**
     * Login and logout both reload the page config and redraw the panel, a profile change only
     * redraws the panel, and a successful withdrawal only reloads the wallet. All four observers
     * use this fragment as their lifecycle owner.
     */
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mMineViewModel.reloadPageConfig()
            switchAccountState()
        }

        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mMineViewModel.reloadPageConfig()
            switchAccountState()
        }

        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            switchAccountState()
        }

        LiveEventBus.get(WalletWithdrawalSuccessEvent::class.java).observe(this) {
            mWalletModel.loadWalletInfo()
        }
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            // The adapter is reset first so the page index passed to refreshPage is the one after
            // the reset; page 1 places its ads at the first offsets again.
            mShowcaseAdapter.reset()
            // Resetting the parity makes page 1 place its ads at offsets 6, 16, ... again.
            isGoodsCountOdd = false
            switchAccountState()
            // refreshPage receives the index after the reset; loadData then fetches the ads and
            // goods for that same page.
            mMineViewModel.refreshPage(mShowcaseAdapter.getPageIndex())
            loadData()
        }
        // Load-more skips the reset and asks for whatever page index the adapter holds now.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * The service grid and the task row share one click behaviour: report the item title, then
     * route to its target. The tab grid gets its adapter here but no click listener.
     */
    private fun initServiceRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.services_recycler_view).adapter =
            mServiceAdapter
        mServiceAdapter.setOnItemClickListener { adapter, _, position ->
            val service = adapter.data[position] as CommonService
            reportCommonClickEvent(service.title)

            AppRouter.open(requireContext(), service.target)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_order_collect_card).adapter = mTabsAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_task).adapter = mTasksAdapter
        mTasksAdapter.setOnItemClickListener { adapter, _, position ->
            val service = adapter.data[position] as CommonService
            reportCommonClickEvent(service.title)

            AppRouter.open(requireContext(), service.target)
        }
    }

    private fun initShowCaseRecyclerView() {
        // Two columns; the adapter's span lookup decides, item by item, how many of the 2 columns
        // each item takes.
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = mShowcaseAdapter.createSpanSizeLookup()
        requireView().findViewById<RecyclerView>(R.id.showcase_recycler_view).apply {
            // Declares that the RecyclerView's own size does not depend on adapter content, so
            // data changes do not trigger a re-measure of the list itself.
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            adapter = mShowcaseAdapter
        }
        mShowcaseAdapter.setOnGoodClickListener(MineGoodClickListener(this))
    }

    private fun initUserPanelClick() {
        // Opening messages hides the red dot locally; the next page config shows it again if
        // unread_msg is still above zero.
        requireView().findViewById<FrameLayout>(R.id.sticky_message_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, MessageActivity::class.java))
            }
            requireView().findViewById<ImageView>(R.id.sticky_message_point_view).hide()
            reportCommonClickEvent("消息")
        }

        requireView().findViewById<TextView>(R.id.btn_login).setOnClickListener {
            activity?.let {
                UserSessionManager.login(it)
            }
        }

        requireView().findViewById<ImageView>(R.id.sticky_settings_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, SettingsActivity::class.java))
            }
            reportCommonClickEvent("设置")
        }
    }

    private fun jumpToWithdrawalPage() {
        val bundle = Bundle().apply {
            // The balance is parsed back from tv_money, so that text must be a number such as
            // "12.5". updateWalletInfo writes balance.toString(), which meets this; other text
            // makes toFloat throw NumberFormatException.
            putSerializable("EXTRA_WALLET_BALANCE", requireView().findViewById<TextView>(R.id.tv_money).text.toString().toFloat())
        }
        activity?.let {
            val intent = Intent(it, WithdrawalActivity::class.java)
            intent.putExtras(bundle)
            // The withdrawal screen is started for a result under request code 1323, with the
            // balance passed as a Serializable Float extra.
            startActivityForResult(intent, 1323)
        }
    }

    private fun loadData() {
        // adWidthDp is set in initView, which runs before the first refresh can trigger loadData.
        AnalyticsTracker.FeedAdWidth.set(adWidthDp.toInt())
        // 先加载信息流广告 再加载商品列表
        viewLifecycleOwner.lifecycleScope.launch {
            // The callback passes later native-ad updates straight to the showcase adapter, apart
            // from the returned ad list.
            val ads = mMineViewModel.loadNativeAds(mAdNativeExpressHelper) {
                mShowcaseAdapter.updateNativeAd(it)
            }
            // Uses the adapter's current page index; a null result is treated as no goods.
            val goodsList = mMineViewModel.loadRecommendGoods(mShowcaseAdapter.getPageIndex())
            var list = arrayListOf<ObviTroDataWrapper>()
            goodsList?.forEach {
                list.add(ObviTroDataWrapper(DataType.DATA, it, null, null))
            }
            // Each insertion index counts the ads already placed, so ad n lands at 10n+6 (or
            // 10n+7) in the merged list, with nine goods between ads. Example: 20 goods and 2 ads
            // with isGoodsCountOdd false gives ads at 6 and 16 and a list of 22.
            var adIndex = 0
            // An ad is dropped when its offset is past the end of the list, but adIndex still
            // advances. Example: 20 goods and 3 ads fill 6 and 16, then 26 > 22 drops the third.
            // With 5 goods even the first ad, at 6 > 5, is dropped.
            ads?.forEach {
                if(isGoodsCountOdd) {
                    if (adIndex * 10 + 7 <= list.size) list.add(adIndex * 10 + 7, ObviTroDataWrapper(DataType.OBVITRO, null, null, it))
                }else{
                    if (adIndex * 10 + 6 <= list.size) list.add(adIndex * 10 + 6, ObviTroDataWrapper(DataType.OBVITRO, null, null, it))
                }
                adIndex ++
            }
            // The showcase is a two-column grid, so an odd goods count shifts the next page by one
            // cell. Flipping isGoodsCountOdd moves the next page's ad offsets from 6 to 7, or back.
            // Example: 15 goods on one page means the next page inserts at 7 and 17.
            if((goodsList?.size ?: 0)%2!=0) isGoodsCountOdd=!isGoodsCountOdd
            // Appended, never replaced; clearing happens only through reset in the refresh
            // listener or the page-1 branch of the goods observer.
            mShowcaseAdapter.appendData(list)
            if (mShowcaseAdapter.itemCount > 0) {
                requireView().findViewById<ImageView>(R.id.iv_goods_split).show()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_goods_split).hide()
            }
        }
    }

    /**
     * Reports a fixed label, then routes to the good's target using the activity supplied by the
     * caller.
     */
    fun onRecommendGoodClick(item: RecommendGood, activity: FragmentActivity, position: Int) {
        reportCommonClickEvent("点击商品")
        AppRouter.open(activity, item.target)
    }
    private fun showAd(){
        // A new helper is made on each call and loads into fl_banner, so every page-config
        // emission starts another banner load.
        val bannerAdHelper = BannerAdHelper()
        bannerAdHelper.loadBanner(requireActivity(),requireView().findViewById<FrameLayout>(R.id.fl_banner),MineBannerAdListener(this))

    }
    private fun showInter(){
        // The interstitial's position key comes from ObviTroConfig for MINE_DIALOG; the listener
        // receives this fragment.
        InterstitialAdManager.show(requireActivity(),ObviTroConfig.getPositionKey(
            ObviTroPositions.MINE_DIALOG),MineInterstitialAdListener(this))
    }

    /**
     * The logged-in branch requires getUserInfo to be non-null whenever isLoggedIn is true,
     * because of the !! operator. A user_type other than 1 or 2 leaves both membership cards and
     * the name icon as they were.
     */
    private fun switchAccountState() {
        if (UserSessionManager.isLoggedIn()) {
            UserSessionManager.getUserInfo()!!.let {
                requireView().findViewById<TextView>(R.id.btn_login).hide()
                when (it.user_type) {
                    1 -> {
                        requireView().findViewById<ConstraintLayout>(R.id.cons_vip).hide()
                        requireView().findViewById<ConstraintLayout>(R.id.cons_no_vip).show()
                        requireView().findViewById<ImageView>(R.id.iv_user_name_icon).hide()
                    }
                    2 -> {
                        requireView().findViewById<ConstraintLayout>(R.id.cons_vip).show()
                        requireView().findViewById<ConstraintLayout>(R.id.cons_no_vip).hide()
                        requireView().findViewById<ImageView>(R.id.iv_user_name_icon).show()
                    }
                }
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.nickname
                requireView().findViewById<TextView>(R.id.tv_user_name).show()

                requireView().findViewById<CircleImageView>(R.id.iv_head_image).loadImage(
                    it.head_img,
                    placeHolderId = R.drawable.ic_user_head_placeholder,
                    errorHolderId = R.drawable.ic_user_head_placeholder
                )
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cons_vip).hide()
            requireView().findViewById<ConstraintLayout>(R.id.cons_no_vip).show()
            requireView().findViewById<TextView>(R.id.btn_login).show()
            requireView().findViewById<TextView>(R.id.tv_user_name).hide()
            requireView().findViewById<ImageView>(R.id.iv_user_name_icon).hide()
            // tv_user_id is hidden on logout but is not shown again in the logged-in branch.
            requireView().findViewById<TextView>(R.id.tv_user_id).hide()
            requireView().findViewById<CircleImageView>(R.id.iv_head_image).loadImage(
                R.drawable.ic_user_head_placeholder,
                placeHolderId = R.drawable.ic_user_head_placeholder,
                errorHolderId = R.drawable.ic_user_head_placeholder
            )
        }
    }

    /**
     * Called on every config, so the card text and both click listeners always use the latest
     * config values.
     */
    private fun updateCardDescText(minePageConfig: MinePageConfig) {
        requireView().findViewById<TextView>(R.id.tv_card_desc).text = minePageConfig.card_desc
        requireView().findViewById<ImageView>(R.id.iv_open_vip).setOnClickListener {
            AppRouter.open(requireContext(), minePageConfig.card_target)
        }
        requireView().findViewById<TextView>(R.id.btn_withdrawal).setOnClickListener {
            reportCommonClickEvent("去提现")
            jumpToWithdrawalPage()
        }
    }

    /**
     * Writes all four amounts with toString, and jumpToWithdrawalPage later parses tv_money back
     * into a Float. The two receipt containers open the wallet, while the gold container routes to
     * gold_target from this wallet info.
     */
    private fun updateWalletInfo(walletInfo: WalletInfo) {
        requireView().findViewById<TextView>(R.id.tv_already_receipt).text =
            walletInfo.total_rc_amount.toString()
        requireView().findViewById<TextView>(R.id.tv_money).text = walletInfo.balance.toString()
        requireView().findViewById<TextView>(R.id.tv_immediately_receipt).text = walletInfo.unconfirmed.toString()
        requireView().findViewById<TextView>(R.id.tv_withdrawal_amount).text = walletInfo.gold_coin.toString()

        requireView().findViewById<LinearLayout>(R.id.immediately_receipt_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, WalletActivity::class.java))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.already_receipt_container).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, WalletActivity::class.java))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.withdrawal_amount_container).setOnClickListener {
            AppRouter.open(requireContext(), walletInfo.gold_target)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BannerAdHelper().destroy()
    }

    /**
     * The popup and the interstitial run only on this instance's first resume, because isShow is
     * set only after both calls.
     */
    override fun onResume() {
        super.onResume()
        if(!isShow){
            PopupWindowManager.show(this, AppPopupWindowPage.PEOPLE)
            showInter()
            isShow = true
        }
    }
    override fun getLayoutId() = R.layout.fragment_mine

    override fun needImmersionBar() = false

    override fun getStatusBarColorId(): Int = R.color.color_common_page_background

    override fun getPageName() = "我的"
}
