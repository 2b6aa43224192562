/*
 * Searches short dramas by keyword through the DJX SDK and lists the results with ad rows between
 * pages. The search button and pull-to-refresh reset page to 1, while load-more increments it.
 * Each of them then calls getData, which reads the EditText, hides the keyboard and asks for
 * pageSize dramas of the current page. On success, setAdapterData wraps the page in one type-1
 * HomeVideoBean, optionally followed by a type-2 ad bean, and replaces the adapter contents on
 * page 1 or appends them otherwise. finishRefresh ends whichever SmartRefreshLayout animation
 * matches the current page.
 */
package com.garnevik.duan.jule.yuan.ui.videoFragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.HomeVideoListAdapter
import com.garnevik.duan.jule.yuan.app.Analytics
import com.garnevik.duan.jule.yuan.bean.video.HomeVideoBean
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.solrato.base.JPSky
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class VideoSearchActivity : BaseActivity() {
    /**
     * Created in initView with an empty list, and given an empty view that shows while it has no
     * rows.
     */
    private var videoListAdapter: HomeVideoListAdapter? = null
    private val TAG = "VideoSearchActivity"

    /**
     * Collects every bean added across pages and is cleared only when a page-1 request succeeds;
     * the adapter gets its own list, so this file reads it only for the logged size.
     */
    val videoDataList = mutableListOf<HomeVideoBean>() //收集广告和短剧的集合
    /**
     * A 1-based page index that getData, finishRefresh and setAdapterData all read, so callers set
     * it before calling getData.
     */
    private var page = 1
    /**
     * Passed to searchDrama as the page size; each page of up to 9 dramas becomes one list row.
     */
    private val pageSize = 9

    override fun setLayoutId(): Int {
        return R.layout.activity_video_search
    }

    override fun initView(savedInstanceState: Bundle?) {
        //列表
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        findViewById<RecyclerView>(R.id.recy_video_search_list).layoutManager = linearLayoutManager
        videoListAdapter = HomeVideoListAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.recy_video_search_list).adapter = videoListAdapter
        val emptyView: View = View.inflate(this, R.layout.item_search_empty_view, null)
        videoListAdapter!!.setEmptyView(emptyView)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            Analytics.view_click("home_page","cash_click","")
            finish()
        }
    }

    override fun initData() {

        // A new search restarts at page 1, so its results replace the previous ones.
        findViewById<LinearLayout>(R.id.ll_search_btn).setOnClickListener {
            page = 1
            getData()
        }

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).setOnRefreshListener {
            page = 1
            getData()
        }

        findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).setOnLoadMoreListener {
            // page is raised before the request, and onError lowers it again so that a failed
            // load-more retries the same page.
            page++
            getData()
        }
    }

    private fun getData() {
        //网络请求
        if (findViewById<EditText>(R.id.edit_search).text.toString().isEmpty()) {
            ToastUtils.showShort("请输入搜索内容")
        } else{
            hideKeyboard(findViewById<EditText>(R.id.edit_search))
            val searchContent = findViewById<EditText>(R.id.edit_search).text.toString()
            if (DJXSdk.isStartSuccess()) {
                // page and pageSize are read when the call is made, not when the callback runs.
                DJXSdk.service().searchDrama(searchContent, true,page,pageSize,
                    object : IDJXService.IDJXCallback<List<DJXDrama>?> {
                        override fun onError(error: DJXError) {
                            finishRefresh()
                            // Example: load-more moved page from 2 to 3, so an error drops it back
                            // to 2; a failed first page leaves page at 1.
                            if (page > 1) page--
                            Log.d(TAG, "request failed, code = " + error)
                        }

                        override fun onSuccess(dataList: List<DJXDrama>?, others: DJXOthers?) {
                            Log.d(TAG, "request success, drama size = " + dataList?.size)
                            dataList?.let {
                                for (drama in it) {
                                    Log.d(TAG, "drama:" + drama)
                                }
                            }
                            finishRefresh()
                            // Clearing comes before the empty check, so a page-1 response with no
                            // dramas still empties videoDataList.
                            if (page == 1) {
                                videoDataList.clear()
                            }
                            // A null or empty page turns load-more off; the toast appears only on
                            // page 1, since an empty later page just means the results ran out.
                            if (dataList == null || dataList.isEmpty()) {
                                if (page == 1) {
                                    ToastUtils.showShort("未搜索到内容")
                                }
                                findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).setEnableLoadMore(false)
                            } else {
                                //设置是否有更多数据
                                findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).setEnableLoadMore(true)
                                setAdapterData(dataList)
                            }
                        }
                    })
            } else {
                finishRefresh()
            }
        }
    }

    /**
     * Page 1 means a refresh or a new search is running, and any higher page means a load-more;
     * exceptions thrown while finding or finishing the layout are swallowed.
     */
    fun finishRefresh(){
        try {
            if (page == 1) findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).finishRefresh()
            else findViewById<SmartRefreshLayout>(R.id.smart_refresh_video_search).finishLoadMore()
        }catch (e : Exception){}
    }

    //设置适配器数据：先加短剧，展示广告时再加广告
    private fun setAdapterData(data: List<DJXDrama>) {
        // With the ad flag on, pages 1 and 2 give the adapter four rows in order: dramas, ad,
        // dramas, ad.
        val adapterDatas = mutableListOf<HomeVideoBean>() //适配器使用的集合

        val videoBean = HomeVideoBean(1)
        // data is nullable, and if HomeVideoBean leaves it null the dramas are not stored in the
        // bean.
        videoBean.data?.addAll(data)
        videoDataList.add(videoBean)
        adapterDatas.add(videoBean)

        if (JPSky.yIsShow) {
            val advertBean = HomeVideoBean(2)
            advertBean.isShowAdvert = true
            videoDataList.add(advertBean)
            adapterDatas.add(advertBean)
        }

        Log.d(TAG, "videoDataList:" + videoDataList.size)


        if (page == 1) {
            // Page 1 replaces the adapter's list, and later pages append after the rows already
            // there.
            videoListAdapter?.setNewInstance(adapterDatas)
        } else {
            videoListAdapter?.addData(adapterDatas)
        }
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    fun hideKeyboard(v: View) {
        val imm: InputMethodManager =
            v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The hide request is sent only when the input method reports itself active, using the
        // view's window token and no flags.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                v.getApplicationWindowToken(),
                0
            )
        }
    }
}
