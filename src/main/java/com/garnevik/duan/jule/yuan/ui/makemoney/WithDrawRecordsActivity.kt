/*
 * Shows withdrawal records one page at a time, 10 per page. The first load, pull-to-refresh and
 * load-more each rebuild the shared request map with the current page number and ask the view
 * model for that page. The observer on the view model's data replaces the rows when page is 1 and
 * appends them otherwise. It turns load-more off as soon as a page comes back null or empty. The
 * adapter holds withDrawDataList itself, so the list is changed in place and each change is
 * followed by notifyDataSetChanged.
 */
package com.garnevik.duan.jule.yuan.ui.makemoney

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.WithDrawRecordsListAdapter
import com.garnevik.duan.jule.yuan.bean.WithDrawRecordsBean
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.vm.WithDrawListViewModel
import kotlinx.android.synthetic.main.activity_withdraw_records.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 提现记录
 */
class WithDrawRecordsActivity : BaseVMActivity<WithDrawListViewModel>() {
    private var withDrawRecordsListAdapter: WithDrawRecordsListAdapter? = null
    /**
     * Page counter that starts at 1. Refresh sets it back to 1 and load-more increments it before
     * each request. The observer reads it to decide between clearing the list and appending to it.
     */
    private var page = 1
    private val pageSize = 10
    /**
     * Handed to the adapter by reference in initView and never reassigned, only cleared and
     * filled.
     */
    val withDrawDataList: MutableList<WithDrawRecordsBean> = ArrayList()
    var map: MutableMap<String, Any> = LinkedHashMap()
    override fun setLayoutId(): Int = R.layout.activity_withdraw_records

    override fun initVM(): WithDrawListViewModel = getViewModel()

    override fun initData() {
        map.clear()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        mViewModel?.getWithDrawList(map)
    }

    override fun startObserve() {
        mViewModel?.run {
            // The observer dereferences the adapter with !!, so initView must already have created
            // it when the first result arrives.
            data.observe(this@WithDrawRecordsActivity) { beans ->
                if (page == 1) {
                    // On page 1 the old rows are dropped and the header refresh is closed after
                    // 1000 ms; later pages only close the footer.
                    withDrawDataList.clear()
                    withDrawRecordsListAdapter!!.notifyDataSetChanged()
                    smart_refresh.finishRefresh(1000)
                } else {
                    smart_refresh.finishLoadMore()
                }
                // With 23 records, pages 1 to 3 return 10, 10 and 3 rows and keep load-more
                // enabled. Page 4 returns nothing, which disables load-more until the next refresh
                // re-enables it.
                if (!beans.isNullOrEmpty()) {
                    smart_refresh.setEnableLoadMore(true)
                    withDrawDataList.addAll(beans)
                    withDrawRecordsListAdapter!!.notifyDataSetChanged()
                } else {
                    smart_refresh.setEnableLoadMore(false)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)
        recy_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        withDrawRecordsListAdapter = WithDrawRecordsListAdapter(withDrawDataList)
        recy_list.adapter = withDrawRecordsListAdapter
        val emptyView = View.inflate(this, R.layout.item_withdraw_empty_view, null)
        withDrawRecordsListAdapter!!.setEmptyView(emptyView)
        smart_refresh.setOnRefreshListener {
            page = 1
            map.clear()
            map["pageNum"] = page
            map["pageSize"] = pageSize
            mViewModel?.getWithDrawList(map)
        }
        smart_refresh.setOnLoadMoreListener {
            // The page advances before the map is rebuilt, so the request asks for the next page.
            page++
            map.clear()
            map["pageNum"] = page
            map["pageSize"] = pageSize
            mViewModel?.getWithDrawList(map)
        }
        iv_back.setOnClickListener {
            finish()
        }
    }
}
