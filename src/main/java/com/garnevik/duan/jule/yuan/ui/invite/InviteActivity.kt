/*
 * Shows the invite screen: the view model's invite data fills the invite code, the coin totals and
 * a three-cell friend grid. A share request fetches an image URL, which is downloaded off the main
 * thread and sent to WeChat as an image message. Control runs from initData's getInviteMessage
 * through the data observer to setInviteFriendData. Placeholder cells and the introduction button
 * call getInviteImageMessage, whose shareImageData observer stores the URL and starts
 * downloadImage. The last loaded InviteMessageBean is kept so the income and contribution screens
 * can be opened with it.
 */
package com.garnevik.duan.jule.yuan.ui.invite

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.gxjh.weather.meteorological.expert.ext.getMoneyDouble
import com.garnevik.duan.jule.yuan.R
import com.garnevik.duan.jule.yuan.adapter.InviteFriendListAdapter
import com.garnevik.duan.jule.yuan.bean.InviteFriendHeadBean
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.ui.base.BaseVMActivity
import com.garnevik.duan.jule.yuan.ui.makemoney.WithdrawActivity
import com.garnevik.duan.jule.yuan.util.ClickUtil
import com.garnevik.duan.jule.yuan.util.CopyUtils
import com.garnevik.duan.jule.yuan.util.RxUtils
import com.garnevik.duan.jule.yuan.util.StatusBarUtil
import com.garnevik.duan.jule.yuan.util.WeixinAvilibleUtils
import com.garnevik.duan.jule.yuan.util.WxUtil
import com.garnevik.duan.jule.yuan.util.image.CacheImageBean
import com.garnevik.duan.jule.yuan.util.image.MyBitmapUtils
import com.garnevik.duan.jule.yuan.vm.InviteViewModel
import com.garnevik.duan.jule.yuan.widget.AlertRuleDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_invite.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

//邀请好友
class InviteActivity : BaseVMActivity<InviteViewModel>() {


    private var inviteFriendListAdapter: InviteFriendListAdapter? = null
    /**
     * Replaced rather than mutated on each data update; after setInviteFriendData it is a
     * three-element view of a freshly built list.
     */
    var inviteFriendDataList: MutableList<InviteFriendHeadBean> = ArrayList()
    /**
     * Set by the shareImageData observer just before downloadImage reads it.
     */
    private var inviteImageUrl = ""
    /**
     * Null until the first data event, and forwarded as the "data" extra, so the detail screens
     * can receive null.
     */
    private var inviteMessageBean:InviteMessageBean? = null


    override fun initVM(): InviteViewModel {
        return getViewModel();
    }

    override fun startObserve() {
        mViewModel.data.observe(this, Observer {
            inviteMessageBean = it
            tv_invite_code.text = it.inviteCode
            tv_invite_get_count.text = it.totalCoin
            val totalCoin = it.totalCoin
            tv_withdraw_money.text = totalCoin.toDouble().getMoneyDouble().toString()
            setInviteFriendData(it.inviteUserList)
        })

        mViewModel.shareImageData.observe(this, Observer {
            inviteImageUrl = it
            downloadImage()
        })
    }



    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.darkMode(this)

        val layoutManager = recy_friend.layoutManager
        // Three columns, matching the three cells that setInviteFriendData produces.
        val gridLayoutManager = GridLayoutManager(this, 3)
        recy_friend.layoutManager = gridLayoutManager
        inviteFriendListAdapter = InviteFriendListAdapter(ArrayList())
        recy_friend.adapter = inviteFriendListAdapter
        inviteFriendListAdapter?.setOnItemClickListener{adapter, view, position ->
            val itemBean = adapter.data[position] as InviteFriendHeadBean
            // Only placeholder cells (type 2) start a share; real friend cells (type 1) and clicks
            // that ClickUtil.isFastClick() flags are ignored.
            if(itemBean.itemType != 2 || (itemBean.itemType == 2 && ClickUtil.isFastClick())){
                return@setOnItemClickListener
            }
            mViewModel.getInviteImageMessage()
        }

        setListener()

    }

    override fun initData() {
        mViewModel.getInviteMessage()

    }



    /**
     * Builds exactly three cells: real friends become type 1 cells, and if there are fewer than
     * three, four type 2 placeholders showing an award of "5" are appended before trimming. For
     * example, one friend gives 1 + 4 = 5 cells, trimmed to the friend plus two placeholders; five
     * friends give the first three with no placeholder; a null or empty list gives three
     * placeholders.
     */
    private fun setInviteFriendData(dataList: MutableList<InviteMessageBean.InviteUserList>?) {
        inviteFriendDataList = ArrayList()
        if(!dataList.isNullOrEmpty()){
            for (inviteUserList in dataList) {
                val inviteFriendheadBean = InviteFriendHeadBean(1)
                inviteFriendheadBean.data = inviteUserList
                inviteFriendDataList.add(inviteFriendheadBean)
            }
        }

        if(inviteFriendDataList.size<3){

            for (position in 0..3) {
                val inviteFriendheadBean = InviteFriendHeadBean(2)
                val placeholderUser =  InviteMessageBean.InviteUserList()
                placeholderUser.awardCoinRMB = "5"
                inviteFriendheadBean .data = placeholderUser
                inviteFriendDataList.add(inviteFriendheadBean )
            }
        }
        // subList returns a view backed by the list just built; it cannot go out of range because
        // the padding guarantees at least three elements.
        inviteFriendDataList = inviteFriendDataList.subList(0, 3)


        inviteFriendListAdapter?.setList(inviteFriendDataList)

    }

    private fun setListener() {
        iv_back.setOnClickListener {
            finish()
        }

        ll_copy.setOnClickListener {
            CopyUtils.copyToClipboard(this@InviteActivity, tv_invite_code.text.toString())
        }

        iv_rule.setOnClickListener {
            showRuleDialog()
        }
        // Either this button or a placeholder cell ends in getInviteImageMessage, and the actual
        // sharing happens later in the shareImageData observer.
        RxUtils.doubleClick(iv_introduction_btn, object : RxUtils.OnEvent {
            override fun onEventClick() {
                mViewModel.getInviteImageMessage()

            }
        })

        iv_withdraw_btn.setOnClickListener {
            ActivityUtils.startActivity(this, WithdrawActivity::class.java)
        }

        ll_income_more.setOnClickListener {
            val intent = Intent(this@InviteActivity, InviteIncomeActivity::class.java)
            // Null if tapped before the first data event arrives.
            intent.putExtra("data",inviteMessageBean)
            startActivity(intent)
        }

        ll_contribute_more.setOnClickListener {
            val intent = Intent(this@InviteActivity, InviteFriendcontributionActivity::class.java)
            intent.putExtra("data",inviteMessageBean)
            startActivity(intent)
        }

    }


    var api: IWXAPI? = null


    /**
     * Shares only when WeixinAvilibleUtils reports WeChat installed and otherwise shows a toast;
     * the API object is created on first use and reused afterwards.
     */
    fun wxShare(bmp: Bitmap) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        }
        val isWeixinAvailable = WeixinAvilibleUtils().isWeixinAvilible(this)
        if (isWeixinAvailable) {
            val imageObject = WXImageObject(bmp)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject
            // The thumbnail must be scaled before bmp.recycle() runs, because a recycled bitmap
            // can no longer be read.
            val thumbBmp =
                Bitmap.createScaledBitmap(bmp, 130, 160, true)
            bmp.recycle()
            msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true) //设置缩略图

            val req = SendMessageToWX.Req()
            req.transaction = buildTransaction("img")
            req.message = msg
            req.scene = 0
            api!!.sendReq(req)
        } else {
            ToastUtils.showLong("请先安装微信")
        }
    }

    //唯一标识一个请求
    private fun buildTransaction(type: String?): String {
        // The type prefix followed by the current milliseconds, e.g. "img" plus the epoch millis;
        // a null type gives the millis alone.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    var mAlertRuleDialog: AlertRuleDialog? = null

    /**
     * The dialog is built once and reused, and the isShowing check avoids calling show on a dialog
     * already visible.
     */
    private fun showRuleDialog() {
        if (mAlertRuleDialog == null) {
            mAlertRuleDialog = AlertRuleDialog.Builder(this, this).setTitle("邀请规则")
                .setMessage(getString(R.string.invite_notification_content))
                .setCloseBtnVisible(false)
                .create()

            mAlertRuleDialog?.setCanceledOnTouchOutside(false)
        }
        if (!mAlertRuleDialog!!.isShowing) {
            mAlertRuleDialog!!.show()
        }
    }

    /**
     * The Disposable is stored in shareImage so onDestroy can cancel a pending download; each call
     * overwrites the previous reference.
     */
    fun downloadImage() {
        // The image is fetched on the io scheduler and shared on the main thread. A failed
        // download (no bitmap) skips the share.
        shareImage =
            Observable.just(true)
                .map { MyBitmapUtils(this).getURLimage(inviteImageUrl) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bitmap ->
                    bitmap?.let {
                        wxShare(it)
                    }
                }, { })
    }

    private var shareImage: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a late download from reaching wxShare after the activity is gone.
        shareImage?.dispose()
    }

    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                val cacheImageBean = msg.obj as CacheImageBean
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_invite
    }
}
