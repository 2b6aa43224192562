/*
 * Opens a short-drama detail screen after fetching the drama by id from the DJX SDK, and keeps a
 * per-drama watch-history record in the app database. insertVideoData builds the record from a
 * DJXDrama, and the update functions change that same record in memory before queuing a database
 * write on an RxJava io thread. No write is awaited, so callers see the new values at once while
 * the row is stored later. The shared isOpening flag blocks overlapping detail requests until the
 * SDK callback clears it.
 */
package com.garnevik.duan.jule.yuan.ext

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.gxjh.weather.meteorological.expert.ext.userIsVip
import com.garnevik.duan.jule.yuan.app.CkMyApplication
import com.garnevik.duan.jule.yuan.db.VideoRecordHistoryBean
import com.garnevik.duan.jule.yuan.ui.videoFragment.VideoDetailActivity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

// Guards against opening the detail page more than once while a request is pending
var isOpening: Boolean =
    false

/**
 * Number of episodes unlocked per step: episodes 1 to 3 when a record is created, and currentIndex
 * onward on each later unlock.
 */
val unlockSize = 3
fun openDetail(activity: Activity, dramaDetailId: Long) {
    // Returns early while a request is pending; each callback path below resets the flag.
    if (isOpening) return

    val idList = mutableListOf<Long>()
    try {
        idList.add(dramaDetailId)
        isOpening = true
    } catch (_: Exception) {
    }
    DJXSdk.service().requestDrama(idList, object : IDJXService.IDJXCallback<List<DJXDrama>> {
        override fun onSuccess(dramas: List<DJXDrama>?, others: DJXOthers?) {
            // A null or empty list falls to the run branch, which only clears the flag; otherwise
            // the first drama is set to episode 1 and handed over through the static outerDrama
            // field before the activity starts.
            dramas?.ifEmpty { null }?.first()?.let {
                Log.d(TAG, "openDetail request success, $it")
                it.index = 1
                isOpening = false
                val intent = Intent(activity, VideoDetailActivity::class.java)
                VideoDetailActivity.outerDrama = it
                activity.startActivity(intent)
            } ?: run { isOpening = false }
        }

        override fun onError(error: DJXError) {
            Log.d(TAG, "openDetail request failed, code = $error")
            isOpening = false
        }
    })
}

fun insertVideoData(drama: DJXDrama?): VideoRecordHistoryBean {
    val data = VideoRecordHistoryBean()
    val unlockIndex = mutableListOf<String>()
    val completedIndex = mutableListOf<String>()
    drama?.run {
        data.videoId = this.id
        data.title = this.title
        data.coverImage = this.coverImage
        data.status = this.status
        data.total = this.total
        data.current = this.index
        data.type = this.type
        data.desc = this.desc
        data.scriptName = this.scriptName
        data.scriptAuthor = this.scriptAuthor
    }
    data.lastPlayTime = System.currentTimeMillis()
    // Pre-unlocks episodes 1..unlockSize as strings, giving "1", "2", "3".
    for (index in 1..unlockSize) {
        unlockIndex.add(index.toString())
    }
    data.unlockedIndex = unlockIndex
    data.watchedIndex = completedIndex
    //保存信息到数据库
    val insertObservable = Observable.just(true).subscribeOn(Schedulers.io())
    // The insert runs on an io thread, so data is returned before the row is stored.
    insertObservable.subscribe {
        // 执行插入操作
        (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.insertVideoHistory(data)
    }
    return data;
}

fun updateVideoCurrent(videoBean: VideoRecordHistoryBean?, playIndex: Int) {
    videoBean?.apply {
        current = playIndex
        lastPlayTime = System.currentTimeMillis()
    }
    //保存信息到数据库
    val updateObservable = Observable.just(true).subscribeOn(Schedulers.io())
    updateObservable.subscribe {
        // 执行更新操作
        (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.update(videoBean)
    }
}

fun updateVideoUnlockIndex(videoBean: VideoRecordHistoryBean?, currentIndex: Int) {
    videoBean?.apply {
        lastPlayTime = System.currentTimeMillis()
        current = currentIndex
        // Appends unlockSize entries from currentIndex; for currentIndex 4 that adds "4", "5",
        // "6". If unlockedIndex is null, nothing is added, but the update still runs.
        for (index in currentIndex until (currentIndex + unlockSize)) {
            unlockedIndex?.add(index.toString())
        }
    }
    //保存信息到数据库
    val updateObservable = Observable.just(true).subscribeOn(Schedulers.io())
    updateObservable.subscribe {
        // 执行更新操作
        (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.update(videoBean)
    }
}

fun updateVideoCompleteIndex(videoBean: VideoRecordHistoryBean?, currentIndex: Int) {
    // VIP users get no watched entry and no database write.
    if(userIsVip()){
        return
    }
    videoBean?.apply {
        watchedIndex?.add(currentIndex.toString())
    }
    //保存信息到数据库
    val updateObservable = Observable.just(true).subscribeOn(Schedulers.io())
    updateObservable.subscribe {
        // 执行更新操作
        (CkMyApplication.CONTEXT as CkMyApplication).db?.dao()?.update(videoBean)
    }
}

private const val TAG = "yk"
