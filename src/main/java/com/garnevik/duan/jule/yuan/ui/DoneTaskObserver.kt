/*
 * Reacts to each task-completion result by branching on the view model's doneTaskType. Type 1
 * shows login rewards, 1013 and 1114 show a double-reward dialog, and daily or any other type does
 * nothing. The dialog's confirm action plays an ad, and its dismiss action broadcasts the new coin
 * totals and reloads the daily tasks.
 */
package com.garnevik.duan.jule.yuan.ui

import android.util.Log
import com.google.gson.Gson
import com.garnevik.duan.jule.yuan.bean.hgBean.CoinMessageEvent
import com.garnevik.duan.jule.yuan.bean.hgBean.DoneTaskBean
import com.garnevik.duan.jule.yuan.ext.showDoubleGetDialog
import com.garnevik.duan.jule.yuan.vm.MainViewModel
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

/**
 * 领取任务后数据监听并处理领取结果
 * @param model MainViewModel
 * @param activity MainActivity
 */
class DoneTaskObserver(
    private val model: MainViewModel,
    private val activity: MainActivity
) : (DoneTaskBean) -> Unit {
    override fun invoke(data: DoneTaskBean) {
        Log.e("wey", "into data observe and data=${Gson().toJson(data)}")
        // The type comes from the model when the result is delivered, not from data, so it must be
        // set before the result arrives.
        when (model.doneTaskType) {
            "1" -> {
                activity.showLoginRewards()
            }

            "1013", "1114" -> {
                if (activity.resources == null) {
                    return
                }
                activity.run {
                    showDoubleGetDialog(this, activity, data.awardCoin, true, null,
                        {
                            MobclickAgent.onEvent(activity, "box-doubling-play")
                            showAdert()
                            setClickEvent("species_show")

                        }
                    ) {
                        Log.e("wey", "showDoubleGetDialog dismiss listener")
                        EventBus.getDefault().post(CoinMessageEvent(data.coin, data.coinRMB))
                        //更新任务列表
                        mMakeMoneyViewModel.getDailyTask()

                    }
                }

            }

            "daily" -> {
                //不做处理
            }
        }
    }
}
