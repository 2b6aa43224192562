/*
 * Sends a feedback bean to the repository on the IO dispatcher inside launchUI and publishes the
 * returned string through the feedback LiveData.
 */
package com.garnevik.duan.jule.yuan.vm

import androidx.lifecycle.MutableLiveData

import com.garnevik.duan.jule.yuan.bean.WmFeedbackBean
import com.garnevik.duan.jule.yuan.bean.base.WmResultData
import com.garnevik.duan.jule.yuan.repository.WmFeedbackRepository
import com.garnevik.duan.jule.yuan.vm.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val wmFeedbackRepository: WmFeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(beanWm: WmFeedbackBean) = launchUI {
        val result = withContext(Dispatchers.IO) {
            wmFeedbackRepository.feedback(beanWm)
        }
        // Error results are dropped silently, so observers see no change and get no failure
        // signal.
        if (result is WmResultData.Success) {
            feedback.value = result.data

        }
    }
}
