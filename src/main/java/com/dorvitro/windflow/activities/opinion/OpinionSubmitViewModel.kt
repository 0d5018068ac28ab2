/*
 * Submits user feedback text and image references through the injected SystemDataSource and
 * reports the outcome through one of two suspend callbacks. Creating the view model also points
 * the shared OssManager singleton at this same data source. Each submitOpinion call starts its own
 * coroutine in viewModelScope, so the work is cancelled when the view model is cleared.
 */
package com.dorvitro.windflow.activities.opinion

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.utils.OssManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpinionSubmitViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The singleton's field is overwritten by every new instance, so the most recently created
     * view model's data source is the one in use.
     */
    init {
        // 反馈图片上传使用本页注入的 SystemDataSource 获取 OSS 临时凭证
        OssManager.getInstance().systemDataSource = systemDataSource
    }

    fun submitOpinion(
        content: String,
        images: List<String>,
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            // Both callbacks are invoked inside this IO context, not on the main thread, so a
            // callback that touches UI state must switch threads itself.
            withContext(Dispatchers.IO) {
               try {
                   when (val result = systemDataSource.submitOpinion(content, images, "")) {
                       is Success -> {
                           Log.d("OpinionSubmitViewModel", "submit opinion success")
                           success()
                       }

                       is Failure -> {
                           Log.e("OpinionSubmitViewModel", "submit opinion fail")
                           fail()
                       }
                   }

               }catch (it: Exception) {
                   Log.e("OpinionSubmitViewModel", "submit opinion exception: $it")
                   fail()
               }
            }
        }
    }
}
