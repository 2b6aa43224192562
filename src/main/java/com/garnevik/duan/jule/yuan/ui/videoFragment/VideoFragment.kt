/*
 * Shows the home video tab, which pages short-drama listings from the DJX service into a vertical
 * list and offers a horizontal category strip, a category grid and a category dialog to choose
 * which feed to page. initView builds the adapters and listeners. initData starts loading at once
 * if DPSdk has started; otherwise loading waits for a successful DPInitEvent on the Bus listener.
 * init then adds a leading section, requests the first page and requests the category list. The
 * shared fields page, defaultPage, selectCategory and isSelectCategory decide which request
 * getData sends, whether setAdapterData replaces or appends the list, and which indicator
 * finishRefresh closes. The account balance comes from MainViewModel and is reloaded on
 * RefreshUserEvent and whenever the tab is shown again.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.dp.DPSdk
import com.gxjh.weather.meteorological.expert.ext.canelTimer
import com.gxjh.weather.meteorological.expert.ext.click
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.gxjh.weather.meteorological.expert.ext.setTimeTask
import com.gxjh.weather.meteorological.expert.ext.showXV
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.HomeVideoHistoryItemAdapter
import com.garnevik.duan.jule.yuan.adapter.HomeVideoListAdapter
import com.garnevik.duan.jule.yuan.adapter.HomeVideoTabItemAdapter
import com.garnevik.duan.jule.yuan.adapter.HomeVideoTabMoreItemAdapter
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.bean.RefreshUserEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.CloseHistoryActivityEvent
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoBean
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoTabBean
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.dialog.VideoTabDialogWm
import com.garnevik.duan.jule.yuan.ext.WmConstans
import com.garnevik.duan.jule.yuan.ext.openDetail
import com.garnevik.duan.jule.yuan.ui.MainActivity
import com.garnevik.duan.jule.yuan.ui.base.BaseVMFragment
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.util.bus.Bus
import com.garnevik.duan.jule.yuan.util.bus.BusEvent
import com.garnevik.duan.jule.yuan.util.bus.event.DPInitEvent
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.solrato.base.JPSky
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class VideoFragment : BaseVMFragment<MainViewModel>() {


    /**
     * Koin's getViewModel supplies mViewModel, the MainViewModel that the observers and the
     * account reloads below use.
     */
    override fun initVM() = getViewModel<MainViewModel>()

    override fun startObserve() {
        with(mViewModel) {
            //获取用户账户信息
            userAccountBeanData.observe(requireActivity(), {
                // The coin value goes through getMoneyDouble before it is shown in the earnings
                // label.
                requireView().findViewById<TextView>(R.id.tv_video_money).text =
                    "收益：${getMoneyDouble(it.coin)}元"
            })
            // Each error message from the view model appears as a short toast.
            errorMessageBean.observe(requireActivity(), {
                ToastUtils.showShort(it)
            })
        }
    }

    /**
     * Guards init so that the leading section and the first requests happen once, whether init is
     * reached from initData or from a DPInitEvent.
     */
    private var isInited = false
    /**
     * Records which branch getData last took: false for the default feed (requestAllDrama, first
     * page defaultPage) and true for a named category (requestDramaByCategory, first page 1). The
     * refresh listener, setAdapterData and finishRefresh all read it.
     */
    private var isSelectCategory = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration is paired with removeListener in onDestroyView, so a DPInitEvent
        // reaches listener only while the view exists.
        Bus.getInstance().addListener(listener)
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_video
    }

    /**
     * Only the category-grid click handler sets this, resetting it to false.
     */
    private var isShowAll = false
    override fun initView() {
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so initView must run only once per view.
        EventBus.getDefault().register(this)
        StatusBarUtil.setMargin(requireContext(), requireView().findViewById<RelativeLayout>(R.id.ll_search_video_parent));
        MobclickAgent.onEvent(requireContext(), "home-display")
        requireView().findViewById<RecyclerView>(R.id.recy_video_list).layoutManager =
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        // The list adapter starts empty. init adds the leading type-0 section, and the page
        // results arrive later through setAdapterData.
        videoListAdapter = HomeVideoListAdapter(
            requireActivity(),
            mutableListOf()
        )
        val emptyView =
            View.inflate(requireContext(), R.layout.item_search_empty_view, null)

        // The empty view is shown while the adapter holds no items.
        videoListAdapter!!.setEmptyView(emptyView)

        requireView().findViewById<RecyclerView>(R.id.recy_video_list).adapter = videoListAdapter


        requireView().findViewById<RecyclerView>(R.id.recy_video_list).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // onScrolled fires repeatedly during a scroll, so a single gesture can log this
                // event many times.
                MobclickAgent.onEvent(requireContext(), "home-slide-play")
            }
        })

        // WmConstans.SHOW_WZ decides whether the show-video row appears at all.
        requireView().findViewById<LinearLayout>(R.id.ll_show_video).visibility =
            if (WmConstans.SHOW_WZ) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tv_show_video).click {
            // Opens the first drama of the first section. Before any page arrives, entry 0 is the
            // type-0 section that init added, and the guards return if it has no data.
            if (videoDataList.isEmpty()) return@click
            val data = videoDataList[0].data
            if (data.isNullOrEmpty()) return@click
            val first = data[0]
            openDetail(requireActivity(), first.id)
        }
        GridLayoutManager(context, 2)
        videoHistoryItemAdapter =
            HomeVideoHistoryItemAdapter(
                requireActivity(),
                mutableListOf()
            )
        videoHistoryItemAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.data[i] as VideoRecordHistoryBean
            // A history row opens the detail screen using its stored videoId.
            openDetail(requireActivity(), item.videoId)
        }

        setCategroyView()

        mViewModel.getUserAccount()
        requireView().findViewById<ImageView>(R.id.iv_class_more).setOnClickListener {
            // The dialog gets the shared categoryList and the strip's selected index (-1 if the
            // adapter is missing). Its callback follows the tab-click rule: position 0 selects the
            // default feed at defaultPage, and any other position selects that category's name at
            // page 1.
            VideoTabDialogWm(requireContext(), categoryList,
                videoTabListAdapter?.index ?: -1,
                { position, bean ->
                    videoTabListAdapter?.index = position
                    videoTabListAdapter?.notifyDataSetChanged()
                    // scrollToPosition jumps straight to the chosen tab without animating, so the
                    // selection stays visible in the strip.
                    requireView().findViewById<RecyclerView>(R.id.recy_video_class_tab).layoutManager?.scrollToPosition(position)
                    if (position == 0) {
                        selectCategory = "精品推荐"
                        page = defaultPage
                    } else {
                        selectCategory = bean.name
                        page = 1
                    }
                    getData()
                }).show()
        }
        requireView().findViewById<ImageView>(R.id.ll_search_video).setOnClickListener {
            MobclickAgent.onEvent(requireContext(), "home-click-search")
            ActivityUtils.startActivity(
                Intent(
                    context,
                    VideoSearchActivity::class.java
                )
            )
        }


        // These steps come last because they look up views and listeners set up above.
        // registerTouch also requires the host to be MainActivity.
        initRefresh()
        registerTouch()
    }

    private val TAG = "VideoFragment"

    /**
     * Sets up the tab strip and the category grid. searchCategoryList later hands categoryList to
     * both adapters, so they show the same HomeVideoTabBean objects.
     */
    fun setCategroyView() {
        requireView().findViewById<RecyclerView>(R.id.recy_video_class_tab).layoutManager =
            LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        videoTabListAdapter = HomeVideoTabItemAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recy_video_class_tab).adapter =
            videoTabListAdapter
        requireView().findViewById<RecyclerView>(R.id.recy_video_class_tab)
            .addItemDecoration(object :
                RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // Every tab except the last gets a right gap of dp(9), so no trailing space
                    // follows the final tab.
                    if (parent.getChildAdapterPosition(view) != parent.adapter!!.itemCount - 1
                    ) {
                        outRect.right = dp(9)
                    }
                }

            })
        // The strip tracks its selection by the adapter's index field, while the grid uses the
        // beans' isSelect flags.
        videoTabListAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            MobclickAgent.onEvent(context, "home-click-label")
            videoTabListAdapter?.index = i
            videoTabListAdapter?.notifyDataSetChanged()
            val bean = baseQuickAdapter.data[i] as HomeVideoTabBean
            // The grid is refreshed as well, because both adapters display the same category list.
            videoTabMoreListAdapter?.notifyDataSetChanged()
            // Tab 0 always stands for the default feed. For example, clicking index 0 sets
            // selectCategory to "精品推荐" and page to defaultPage, so getData calls requestAllDrama;
            // clicking index 3 sets that bean's name and page 1, so getData calls
            // requestDramaByCategory.
            if (i == 0) {
                selectCategory = "精品推荐"
                page = defaultPage
            } else {
                selectCategory = bean.name
                page = 1
            }
            getData()
        }

        GridLayoutManager(context, 4)
        videoTabMoreListAdapter = HomeVideoTabMoreItemAdapter(mutableListOf())
        videoTabMoreListAdapter?.setOnItemClickListener { baseQuickAdapter, view, i ->
            categoryList.forEach {
                it.isSelect = false
            }
            val bean = baseQuickAdapter.data[i] as HomeVideoTabBean
            bean.isSelect = true
            videoTabMoreListAdapter?.notifyDataSetChanged()
            // The strip adapter is notified as well because it shows the same beans whose flags
            // just changed.
            videoTabListAdapter?.notifyDataSetChanged()
            if (i == 0) {
                selectCategory = "精品推荐"
                page = defaultPage
            } else {
                selectCategory = bean.name
                page = 1
            }
            isShowAll = false
            // The grid position matches the strip position because both adapters were given the
            // same list.
            requireView().findViewById<RecyclerView>(R.id.recy_video_class_tab)
                .smoothScrollToPosition(i)
            getData()

        }
    }


    override fun initData() {

        // If DPSdk has started, init runs now. Otherwise the application starts the third-party
        // SDKs, and init runs later from listener once a DPInitEvent reports success.
        if (DPSdk.isStartSuccess()) {
            init()
        } else {
            (CkMyApplication.CONTEXT as CkMyApplication).initThridSdk()
        }

    }

    private fun init() {
        if (isInited) return
        val mutableListOf = mutableListOf<HomeVideoBean>()
        // This type-0 section stays visible only until the first page succeeds. That success
        // clears videoDataList, and setNewInstance then replaces the adapter contents.
        val videoListBean = HomeVideoBean(0)
        videoDataList.add(videoListBean)
        mutableListOf.add(videoListBean)
        videoListAdapter?.addData(mutableListOf)
        getData()
        // The category request is sent alongside the first page request, and the two callbacks do
        // not depend on each other.
        searchCategoryList()
        isInited = true
    }


    /**
     * page is the page to request next or the one last requested. defaultPage is the first page of
     * the default feed; category feeds always start at 1.
     */
    var page = 1
    var defaultPage = 1
    /**
     * Each request asks for 9 dramas.
     */
    private val pageSize = 9


    /**
     * Sends one page request for the current feed. If DJXSdk has not started, nothing is sent and
     * no refresh indicator is finished.
     */
    private fun getData() {

        if (DJXSdk.isStartSuccess()) {
            if (selectCategory == "精品推荐") {
                isSelectCategory = false
                DJXSdk.service().requestAllDrama(page, pageSize, false,
                    object : IDJXService.IDJXCallback<List<DJXDrama>> {
                        override fun onSuccess(
                            djxDramas: List<DJXDrama>?,
                            others: DJXOthers?
                        ) {

                            Log.d(
                                TAG,
                                "request success, page  = $page"
                            )
                            // Finished before the list is touched. finishRefresh reads page to
                            // choose between closing the refresh and closing the load-more
                            // indicator.
                            finishRefresh()
                            // Being on the first page means a refresh or the initial load, so
                            // earlier sections are dropped before the new page is added.
                            if (page == defaultPage) {
                                videoDataList.clear()
                            }
                            // An empty result still adds a section through setAdapterData and
                            // turns load-more off. A non-empty result turns it back on. view?.
                            // skips this step if the fragment currently has no view.
                            if (djxDramas.isNullOrEmpty()) {
                                setAdapterData(mutableListOf())
                                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                                    ?.setEnableLoadMore(false)
                            } else {
                                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                                    ?.setEnableLoadMore(true)
                                setAdapterData(djxDramas)
                            }
                        }

                        override fun onError(code: DJXError) {
                            finishRefresh()
                            // Rolls back the page that the load-more listener advanced, so the
                            // next load-more asks for the same page again. For example, if page 3
                            // fails, page becomes 2 and the next pull requests 3 again.
                            if (page > defaultPage) page--
                            Log.d(
                                TAG,
                                "request failed, code = $code"
                            )
                        }
                    })
            } else {
                isSelectCategory = true
                DJXSdk.service().requestDramaByCategory(selectCategory, page, pageSize,
                    object : IDJXService.IDJXCallback<List<DJXDrama>> {
                        override fun onSuccess(
                            djxDramas: List<DJXDrama>?,
                            others: DJXOthers?
                        ) {

                            Log.d(
                                TAG,
                                "request search success, page  = $page"
                            )
                            finishRefresh()
                            // In the category branch the first page is 1, not defaultPage.
                            if (page == 1) {
                                videoDataList.clear()
                            }
                            if (djxDramas.isNullOrEmpty()) {
                                setAdapterData(mutableListOf())
                                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                                    ?.setEnableLoadMore(false)
                            } else {
                                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                                    ?.setEnableLoadMore(true)
                                setAdapterData(djxDramas)
                            }
                        }

                        override fun onError(code: DJXError) {
                            finishRefresh()
                            if (page > 1) page--
                            Log.d(
                                TAG,
                                "request failed, code = $code"
                            )
                        }
                    })
            }

        }
    }


    /**
     * Mirrors the sections added to the list adapter. It is cleared on each first-page success,
     * and the show-video click reads its first entry.
     */
    val videoDataList: MutableList<HomeVideoBean> = mutableListOf()
    /**
     * Each call adds one type-1 section with this page's dramas, plus a type-2 ad section when
     * JPSky.getYIsShow() is true. For example, two pages with ads give four entries in
     * videoDataList. The first page replaces the adapter contents and later pages append.
     */
    private fun setAdapterData(djxDramas: List<DJXDrama>) {
        val mutableListOf = mutableListOf<HomeVideoBean>()
        val videoListBean = HomeVideoBean(1)
        // If the new section's data list is null, this page's dramas are not stored.
        videoListBean.data?.addAll(djxDramas)
        videoDataList.add(videoListBean)
        mutableListOf.add(videoListBean)

        if (JPSky.getYIsShow()) {
            val videoListBean = HomeVideoBean(2)
            videoListBean.isShowAdvert = true
            videoDataList.add(videoListBean)
            mutableListOf.add(videoListBean)
        }
        Log.d(TAG, "videoDataList:${videoDataList.size}")

        // Replaces the list when the active branch is on its first page and appends otherwise,
        // using the same page test as getData and finishRefresh.
        if (isSelectCategory) {
            if (page == 1) {
                videoListAdapter?.setNewInstance(mutableListOf)
            } else {
                videoListAdapter?.addData(mutableListOf)
            }
        } else {
            if (page == defaultPage) {
                videoListAdapter?.setNewInstance(mutableListOf)
            } else {
                videoListAdapter?.addData(mutableListOf)
            }
        }
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
            .setOnRefreshListener {
                // A pull-to-refresh restarts the active feed at its first page: 1 for a category
                // and defaultPage for the default feed.
                page = if (isSelectCategory) {
                    1
                } else {
                    defaultPage
                }

                getData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
            .setOnLoadMoreListener {
                // The page is advanced before the request and rolled back if the request fails.
                page++
                getData()
            }


    }


    /**
     * Reads up to 5 home-history rows on the IO scheduler and then handles them on the main
     * thread. map yields null when the database or its dao is missing, and the subscriber ignores
     * a null result.
     */
    fun queryHistory() {

        try {
            Observable.just(true).map {
                val mDb = (CkMyApplication.CONTEXT as CkMyApplication).db
                val dao = mDb?.dao()
                val list =
                    if (mDb == null || dao == null) null else (dao.queryHomehistory(5))
                list?.forEach { item ->
                    LogUtils.e("查询首页倒序两条：${item}")
                }
                list
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it != null) {

                        videoHistoryDataList.clear()
                        videoHistoryDataList = it
                        // Only the first two rows are shown. For example, five rows from the query
                        // leave rows 0 and 1. subList is a view of the query result.
                        if (videoHistoryDataList.size > 2) {
                            videoHistoryDataList = videoHistoryDataList.subList(0, 2)
                        }
                        videoHistoryItemAdapter?.setNewInstance(videoHistoryDataList)
                    }
                }
        } catch (e: java.lang.Exception) {

        }
    }


    private var videoListAdapter: HomeVideoListAdapter? = null
    private var videoHistoryItemAdapter: HomeVideoHistoryItemAdapter? = null
    var videoTabListAdapter: HomeVideoTabItemAdapter? = null
    private var videoTabMoreListAdapter: HomeVideoTabMoreItemAdapter? = null
    var videoHistoryDataList: MutableList<VideoRecordHistoryBean> = mutableListOf()
    /**
     * Marks the default feed. getData compares against this exact string, and entry 0 of
     * categoryList is created with it.
     */
    var selectCategory = "精品推荐"
    /**
     * Entry 0 is the default feed, followed by the names returned by the service. Both adapters
     * and the category dialog use this list.
     */
    var categoryList: MutableList<HomeVideoTabBean> = mutableListOf()


    fun searchCategoryList() {

        if (DJXSdk.isStartSuccess()) {
            // Each success appends to categoryList without clearing it. Entry 0 is a selected bean
            // named after the current selectCategory, and the rest are unselected service
            // categories. On error the list stays as it was.
            DJXSdk.service().requestDramaCategoryList(object : IDJXService.IDJXCallback<List<String>> {
                override fun onSuccess(list: List<String>?, others: DJXOthers?) {
                    val bean = HomeVideoTabBean()
                    bean.name = selectCategory
                    bean.isSelect = true
                    categoryList.add(bean)
                    list?.forEach {
                        val bean = HomeVideoTabBean()
                        bean.name = it
                        bean.isSelect = false
                        categoryList.add(bean)
                    }
                    videoTabListAdapter?.setNewInstance(categoryList)
                    videoTabMoreListAdapter?.setNewInstance(categoryList)
                }

                override fun onError(code: DJXError) {

                }
            })
        }

    }

    /**
     * Runs on the main thread and reloads the account so the earnings label updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUserEvent) {

        mViewModel.getUserAccount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloseHistoryActivityEvent) {

        // Calls showXV on the host activity after the history screen reports that it closed.
        requireActivity().showXV()
    }

    /**
     * Closes the indicator that matches the request just made. For example, in a category feed
     * page 1 finishes the refresh and page 2 finishes load-more. Any exception, such as
     * requireView failing when no view exists, is swallowed.
     */
    fun finishRefresh() {
        try {
            if (isSelectCategory) {
                if (page == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                        .finishRefresh()

                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                        .finishLoadMore()
                }
            } else {
                if (page == defaultPage) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                        .finishRefresh()

                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_home)
                        .finishLoadMore()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // The timer task starts only while the tab is visible; onPause cancels it.
        if (!isHidden) {
            setTimeTask(requireActivity())
        }
    }

    override fun onPause() {
        super.onPause()
        canelTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes both registrations made in initView and onViewCreated, so no events arrive once
        // the view is gone.
        EventBus.getDefault().unregister(this)
        Bus.getInstance().removeListener(listener)
    }

    /**
     * Only DPInitEvent is handled. On success init runs, and isInited makes any repeat call a
     * no-op.
     */
    private val listener: (BusEvent) -> Unit = { event ->
        when (event) {
            is DPInitEvent -> {
                if (event.isSuccess) {
                    init()
                }
            }
        }
    }


    companion object {

        const val KEY_DRAMA = "key_drama"

    }

    /**
     * The timer runs only while the screen is untouched: a press cancels it and a release restarts
     * it, while this tab is shown (a hidden tab leaves it alone). Returning true marks every event
     * as handled. The host must be MainActivity; any other activity throws ClassCastException
     * here.
     */
    fun registerTouch() {


        val myTouchListener = object : MainActivity.MyTouchListener {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                if (isHidden) return true
                if (event?.action == MotionEvent.ACTION_UP) {

                    setTimeTask(getActivity()!!)
                } else if (event?.action == MotionEvent.ACTION_DOWN) {
                    canelTimer()

                }
                return true

            }
        }
        (getActivity() as MainActivity?)!!.registerMyTouchListener(myTouchListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the tab again reloads the account balance.
        if (!hidden) {
            if (!hidden) {
                mViewModel.getUserAccount()
            }
        }
    }
}
