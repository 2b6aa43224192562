/*
 * Loads invite details and a share image string from the repository, each fetch running on the IO
 * dispatcher inside launchUI and pushing successful data into its own LiveData. The two calls are
 * independent and share no state beyond the repository. Only the image fetch reports failures,
 * showing a short toast and logging the message.
 */
package com.garnevik.duan.jule.yuan.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ToastUtils
import com.garnevik.duan.jule.yuan.bean.InviteMessageBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.InviteRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InviteViewModel(private val inviteRepository: InviteRepository):BaseViewModel() {
      val data: MutableLiveData<InviteMessageBean> = MutableLiveData()
      val shareImageData: MutableLiveData<String> = MutableLiveData()

      fun getInviteMessage() = launchUI {
            val result = withContext(Dispatchers.IO) {
                  inviteRepository.getInviteMessage()
            }
            // Failures are ignored here, unlike in getInviteImageMessage.
            if (result is WmResultData.Success) {
                  data.value = result.data
            }
      }

      fun getInviteImageMessage() = launchUI {
            val result = withContext(Dispatchers.IO) {
                  inviteRepository.getInviteImageMessage()
            }

            if (result is WmResultData.Success) {
                  shareImageData.value = result.data
            } else if (result is WmResultData.Error) {
                  // Throwable.message is nullable, so toString makes the toast show "null" when
                  // the exception has no message.
                  ToastUtils.showShort(result.exception.message.toString())
                  Log.e("wey", " message getHomeAlert: ${result.exception.message}")
            } else if (result is WmResultData.ErrorMessage) {
                  ToastUtils.showShort(result.message.toString())
                  Log.e("wey", " message getHomeAlert: ${result.message}")
            }
      }
}
