/*
 * Lists the friends carried in the InviteMessageBean that InviteActivity passes as the "data"
 * extra. When the extra is present, its inviteUserList feeds InviteUserListAdapter in a vertical
 * list. A custom empty view covers the no-friend case, and tv_alert appears only when the list has
 * entries. A missing extra leaves the list with no adapter, and only the back button does
 * anything.
 */
package com.garnevik.duan.jule.yuan.ui.invite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.InviteUserListAdapter
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.ui.base.BaseActivity
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_invite_friend_contribution.*

class InviteFriendcontributionActivity : BaseActivity() {
    private var inviteUserListAdapter: InviteUserListAdapter? = null
    private var inviteMessageBean: InviteMessageBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_top)
        StatusBarUtil.darkMode(this)

        // Null when InviteActivity was opened before its first data load, since it forwards
        // whatever bean it holds at that moment.
        inviteMessageBean = intent.getSerializableExtra("data") as InviteMessageBean?
        if(null != inviteMessageBean){
            recy_list.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
            inviteUserListAdapter = InviteUserListAdapter(inviteMessageBean!!.inviteUserList)
            recy_list.adapter = inviteUserListAdapter
            val emptyView = View.inflate(this, R.layout.item_withdraw_empty_view, null)
            emptyView.findViewById<ImageView>(R.id.iv_empty_view).setImageResource(R.mipmap.ic_no_invite_income)
            emptyView.findViewById<TextView>(R.id.tv_empty_view).text="您暂无好友贡献～"
            // The adapter displays this view instead of rows when inviteUserList is empty.
            inviteUserListAdapter!!.setEmptyView(emptyView)
            if(!inviteMessageBean?.inviteUserList.isNullOrEmpty()){

                tv_alert.visibility = View.VISIBLE
            }

        }


        iv_back.setOnClickListener {
            finish()
        }
    }
    override fun initData() {

    }


    override fun setLayoutId(): Int {
        return R.layout.activity_invite_friend_contribution
    }
}
