/*
 * Shows the invite income screen. initView pads the top bar below the status bar and reads an
 * InviteMessageBean from the "data" intent extra. It binds the bean's inviteDayAwardCoinList to a
 * vertical RecyclerView through InviteIncomeListAdapter, with an inflated empty view for a list
 * with no rows. The layout comes from setLayoutId, and initData does no work.
 */
package com.garnevik.duan.jule.yuan.ui.invite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.InviteIncomeListAdapter
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil

/**
 * Description:  邀请收益页面
 */
class InviteIncomeActivity : BaseActivity() {
    private var inviteMessageBean: InviteMessageBean? = null
    private var inviteIncomeListAdapter: InviteIncomeListAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        //为状态栏留出顶部间距
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)//深色标题栏模式
        //设置数据
        inviteMessageBean = intent.getSerializableExtra("data") as InviteMessageBean?
        inviteMessageBean?.let {
            // This block runs only when the "data" extra holds a bean; without one the list gets
            // no adapter and no empty view.
            val recyList = findViewById<RecyclerView>(R.id.recy_list)
            recyList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            inviteIncomeListAdapter = InviteIncomeListAdapter(it.inviteDayAwardCoinList)
            recyList.adapter = inviteIncomeListAdapter
            //设置empty view
            val emptyView = View.inflate(this, R.layout.item_withdraw_empty_view, null)
            emptyView.findViewById<ImageView>(R.id.iv_empty_view)
                .setImageResource(R.mipmap.ic_no_invite_income)
            emptyView.findViewById<TextView>(R.id.tv_empty_view).text = "您暂无邀请收益~"
            inviteIncomeListAdapter?.setEmptyView(emptyView)

            // tv_alert is made visible only for a non-empty list; with a null or empty list it
            // keeps the visibility the layout gives it.
            if(it?.inviteDayAwardCoinList?.isNotEmpty() == true){
                findViewById<TextView>(R.id.tv_alert).visibility = View.VISIBLE
            }

        }

        // The back icon closes the screen.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_invite_income
    }

    override fun initData() {

    }
}
