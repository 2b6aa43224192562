/*
 * Shows the user's medals in four three-column grids, each filled from one of the first four
 * groups of the achievement data that MainViewModel loads. Tapping a medal records which grid and
 * item were tapped and opens a detail dialog. A sticky MedalEvent from EventBus sends a reward
 * request. The response stores a formatted award string, posts the new coin totals and reloads the
 * achievements. That reload then reopens the dialog for the remembered medal with the award. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.garnevik.duan.jule.yuan.ui.achieve

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.gxjh.weather.meteorological.expert.ext.setTitleCardMarginTop
import com.gxjh.weather.meteorological.expert.ext.stringFormat
import com.gyf.immersionbar.ktx.statusBarHeight
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.AchieveAdapter
import com.garnevik.duan.jule.yuan.adapter.AchieveData
import com.garnevik.duan.jule.yuan.adapter.GroupItem
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.hgBean.CoinMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.bean.hgBean.MedalEvent
import com.garnevik.duan.jule.yuan.dialog.BtnCloseDisMiss
import com.garnevik.duan.jule.yuan.dialog.MedalDetailDialog
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import kotlinx.android.synthetic.main.activity_personal_achievement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 我的成就 页
 */
class AchieveActivity : BaseVMActivity<MainViewModel>(), BtnCloseDisMiss {

    /**
     * Groups 0 to 3 of the latest achievement data. Every personalData update replaces them, and
     * setRecycleView reads them to fill the matching grids.
     */
    private var firstBreakData: MutableList<GroupItem>? = null
    private var comboData: MutableList<GroupItem>? = null
    private var totalVideoData: MutableList<GroupItem>? = null
    private var videoTimeData: MutableList<GroupItem>? = null

    private var award: String? = null
    private var isRequestTask: Boolean? = false
    /**
     * Index into groups and then into that group's items. The click listeners set them, and the
     * next refresh uses them to find the same medal again. Both start at 0, so the first load
     * reads groups[0].groupItems[0].
     */
    private var recycleViewPosition: Int? = 0
    private var adapterItemPosition: Int? = 0
    private var groupItemFromDialog: GroupItem? = null

    /**
     * The type strings "1" to "4" match the grids in the order of the data groups. Being lazy,
     * each adapter is created once on first use and reused on every refresh.
     */
    private val firstBreakAdapter: AchieveAdapter by lazy { AchieveAdapter(activity = this, type = "1") }
    private val comboAdapter: AchieveAdapter by lazy { AchieveAdapter(activity = this, type = "2") }
    private val totalVideoAdapter: AchieveAdapter by lazy { AchieveAdapter(activity = this, type = "3") }
    private val videoTimeAdapter: AchieveAdapter by lazy { AchieveAdapter(activity = this, type = "4") }

    override fun initVM(): MainViewModel = getViewModel()

    override fun startObserve() {
        // The data must hold at least four groups, because indexes 0 to 3 are read directly.
        mViewModel.personalData.observe(this) {
            LogUtils.e("personal achieve: $it")
            firstBreakData = it.groups[0].groupItems as MutableList<GroupItem>
            comboData = it.groups[1].groupItems as MutableList<GroupItem>
            totalVideoData = it.groups[2].groupItems as MutableList<GroupItem>
            videoTimeData = it.groups[3].groupItems as MutableList<GroupItem>

            // Runs on every refresh, so layout managers and click listeners are set again each
            // time the data arrives.
            setRecycleView(it)

            // The format string gets the user's medal count first and the unclaimed medal count
            // second.
            tv_achievement_state.text = String.format(resources.getString(R.string.achieve_amount_state), it.userMedalCount, it.notClaimedMedalCount)

            // This log indexes with the remembered positions even when no award is pending, so
            // those positions must still exist in the new data.
            LogUtils.e(
                "groupItemFromDialog: ${it.groups[recycleViewPosition!!].groupItems[adapterItemPosition!!]}"
            )

            // award is set by the reward response and cleared once its dialog is shown, so only
            // the refresh that follows a reward opens the dialog.
            if (award != null) {
                LogUtils.e("award: $award")

                // Opens the dialog for the medal whose tap led to the reward, with the award text
                // passed as price.
                MedalDetailDialog(
                    groupItem = it.groups[recycleViewPosition!!].groupItems[adapterItemPosition!!],
                    activity = this,
                    isFromAd = true,
                    price = award!!
                ).show()
                award = null
            }

        }

        mViewModel.data.observe(this@AchieveActivity) {
            LogUtils.e("taskBean: $it")
            // awardCoin is divided by 100 as a float. For example, 250 becomes "2.5" inside the
            // my_total_gold text. The award is set before the reload below, so the personalData
            // observer finds it.
            award = stringFormat(resources.getString(R.string.my_total_gold), (it.awardCoin / 100f).toString())

            // The reload lets the grids show the new claim state and gives the award dialog its
            // fresh item.
            mViewModel.getPersonalAchieve()

            // Other subscribers receive the updated coin and cash totals.
            EventBus.getDefault()
                .post(CoinMessageEvent(coin = it.coin, cash = it.coinRMB))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_personal_achievement

    override fun initView(savedInstanceState: Bundle?) {

        // Because the MedalEvent subscription is sticky, an event posted before this point is
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this)

        Analytics.view_show("person_achievement", "person_achievement_show")

        // Pushes the toolbar down by the status bar height so it sits below the status bar.
        statusBarHeight.setTitleCardMarginTop(tb_personal_toobar)

        setSupportActionBar(tb_personal_toobar)
        supportActionBar?.apply {
            title = ""
            setHomeAsUpIndicator(R.mipmap.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }

        setListener()
    }

    override fun initData() {

        // First load. The result reaches the personalData observer set up in startObserve.
        mViewModel.getPersonalAchieve()

    }

    private fun setListener() {
        tb_personal_toobar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setRecycleView(achieveData: AchieveData) {
        rv_break_achievement_icon_list.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)

        rv_break_achievement_icon_list.adapter = firstBreakAdapter

        firstBreakAdapter.apply {

            firstBreakData?.let { breakData ->

                setNewInstance(breakData)
            }

            // Clicks in this grid that come less than 800 ms after the last accepted one are
            // ignored. For example, with the last click at t=1000, a click at 1500 is dropped (500
            // < 800) and a click at 1900 is accepted. The timestamps start at construction time,
            // so taps in the first 800 ms are ignored as well.
            setOnItemClickListener { adapter, _, position ->
                val currentClickTime = System.currentTimeMillis()
                if ((currentClickTime - mBreakLastClickTime) < CLICK_TIME_INTERVAL) {
                    return@setOnItemClickListener
                }
                mBreakLastClickTime = currentClickTime

                Analytics.view_click("person_achievement", "person_achievement_icon_click", "", (adapter.data[position] as GroupItem).subType)

                // Grid 0 and the tapped position are remembered so that the refresh after a reward
                // reopens this medal.
                recycleViewPosition = 0

                adapterItemPosition = position
                MedalDetailDialog(adapter.data[position] as GroupItem, this@AchieveActivity).show()
            }
        }

        rv_combo_name_icon_list.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv_combo_name_icon_list.adapter = comboAdapter
        comboAdapter.apply {
            comboData?.let { data ->

                setNewInstance(data)
            }

            setOnItemClickListener { adapter, _, position ->
                val currentClickTime = System.currentTimeMillis()
                if ((currentClickTime - mComboLastClickTime) < CLICK_TIME_INTERVAL) {
                    return@setOnItemClickListener
                }
                mComboLastClickTime = currentClickTime

                Analytics.view_click("person_achievement", "person_achievement_icon_click", "", (adapter.data[position] as GroupItem).subType)
                // Grid 1, the combo group.
                recycleViewPosition = 1

                adapterItemPosition = position
                MedalDetailDialog(adapter.data[position] as GroupItem, this@AchieveActivity).show()
            }
        }

        rv_watch_video_total_icon_list.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv_watch_video_total_icon_list.adapter = totalVideoAdapter
        totalVideoAdapter.apply {
            totalVideoData?.let { data ->
                setNewInstance(data)
            }

            setOnItemClickListener { adapter, _, position ->
                val currentClickTime = System.currentTimeMillis()
                if ((currentClickTime - mWatchLastClickTime) < CLICK_TIME_INTERVAL) {
                    return@setOnItemClickListener
                }
                mWatchLastClickTime = currentClickTime

                Analytics.view_click("person_achievement", "person_achievement_icon_click", "", (adapter.data[position] as GroupItem).subType)

                // Grid 2, the total-video group.
                recycleViewPosition = 2

                adapterItemPosition = position
                MedalDetailDialog(adapter.data[position] as GroupItem, this@AchieveActivity).show()
            }
        }

        rv_watch_video_time_icon_list.layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        rv_watch_video_time_icon_list.adapter = videoTimeAdapter
        videoTimeAdapter.apply {
            videoTimeData?.let { data ->
                setNewInstance(data)
            }

            setOnItemClickListener { adapter, _, position ->
                val currentClickTime = System.currentTimeMillis()
                if ((currentClickTime - mVideoTimeLastClickTime) < CLICK_TIME_INTERVAL) {
                    return@setOnItemClickListener
                }
                mVideoTimeLastClickTime = currentClickTime

                Analytics.view_click("person_achievement", "person_achievement_icon_click", "", (adapter.data[position] as GroupItem).subType)

                // Grid 3, the video-time group.
                recycleViewPosition = 3

                adapterItemPosition = position
                MedalDetailDialog(adapter.data[position] as GroupItem, this@AchieveActivity).show()
            }
        }

    }

    /**
     * Each grid keeps its own last-click time, so a tap in one grid never delays a tap in another.
     */
    private var mBreakLastClickTime = System.currentTimeMillis()
    private var mComboLastClickTime = System.currentTimeMillis()
    private var mWatchLastClickTime = System.currentTimeMillis()
    private var mVideoTimeLastClickTime = System.currentTimeMillis()
    /**
     * Debounce window in milliseconds used by all four grids.
     */
    private val CLICK_TIME_INTERVAL = 800

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the registration in initView, so the bus no longer delivers
        // events to this finished activity.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Delivered on the main thread, including a sticky event posted before registration. Builds
     * the reward request from a fixed rewardType, the event price converted to Double as ecpm, and
     * the medal's subType.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MedalEvent) {
        LogUtils.e("get medal dialog message")
        val taskRequest = hashMapOf<String, Any>()
        taskRequest["rewardType"] = "1117"
        taskRequest["ecpm"] = event.price.toDouble()
        taskRequest["subType"] = event.groupItem.subType

        // The response arrives through the mViewModel.data observer, which sets award and reloads
        // the achievements.
        mViewModel.getHomeAlert(taskRequest)
    }

    /**
     * Reloads the achievements when a dialog reports it was dismissed. No award dialog opens from
     * this refresh unless a reward response has set award.
     */
    override fun dismissCallBack() {
        mViewModel.getPersonalAchieve()
    }

}
