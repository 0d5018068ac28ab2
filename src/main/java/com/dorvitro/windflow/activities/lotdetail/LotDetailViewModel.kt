/*
 * Loads or creates one lot record, publishes it through a StateFlow for the screen, and lets the
 * user save the record's card image to device storage. At construction the saved-state parameter
 * picks the path: a non-empty id fetches that record, otherwise a new lot is added and, after the
 * add succeeds, re-queried every 500 ms until needQuery() returns false. Both network helpers run
 * on the IO dispatcher inside viewModelScope, store the result in the shared flow and then call
 * the caller's suspend callback. Failures and exceptions only log and call fail.
 */
package com.dorvitro.windflow.activities.lotdetail

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.LotDataSource
import com.dorvitro.windflow.utils.MediaStorageManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LotDetailViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val lotDataSource: LotDataSource,
    savedStateHandle: SavedStateHandle) : ViewModel() {

    private val _lotRecord = MutableStateFlow<LotRecord?>(null)
    val lotRecord: StateFlow<LotRecord?> = _lotRecord

    /**
     * The "PAGE_PARAMETER" entry must be in the saved state; if it is absent, the !! throws while
     * the view model is being built.
     */
    private val parameter: LotDetailActivityParameter = savedStateHandle.get<LotDetailActivityParameter>("PAGE_PARAMETER")!!

    init {
        if (parameter.id.isNotEmpty()) {
            queryLotRecord(parameter.id, {}, {})
        } else {
            addLot(parameter.lotSubject, parameter.lotCategory, {
                // Poll the record every 500 ms until it no longer needs a query
                if (_lotRecord.value?.needQuery() != false) {
                    // The != false test also counts a missing record as needing a query, so the
                    // first re-query comes after a 500 ms wait.
                    delay(500)
                    // Each queryLotRecord call launches its own coroutine and returns at once, so
                    // the check below reads whatever an earlier query has stored. The loop ends
                    // only when a stored record reports needQuery() == false. If the record is
                    // null, nothing is queried and the loop keeps waiting.
                    while (true) {
                        _lotRecord.value?.let {
                            queryLotRecord(it.id, {}, {})
                        }
                        if (_lotRecord.value?.needQuery() == false) {
                            break
                        }
                        delay(500)
                    }
                }
            }, {})
        }
    }

    /**
     * On Success the new record is written to the flow before success() runs, so the callback
     * already sees it. Both callbacks run in the IO context.
     */
    private fun queryLotRecord(id: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val result = lotDataSource.queryLotRecordDetailInfo(id)) {
                        is Success -> {
                            Log.d("LotDetailViewModel", "query lot detail info success")
                            _lotRecord.value = result.data
                            success()
                        }

                        is Failure -> {
                            Log.e("LotDetailViewModel", "query lot detail info fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LotDetailViewModel", "query lot detail info exception: $e")
                    fail()
                }
            }
        }
    }

    private fun addLot(lotSubject: String, lotCategory: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val result = lotDataSource.addLotRecord(lotSubject, lotCategory)) {
                        is Success -> {
                            Log.d("LotDetailViewModel", "add lot success")
                            _lotRecord.value = result.data
                            success()
                        }

                        is Failure -> {
                            Log.e("LotDetailViewModel", "add lot fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LotDetailViewModel", "add lot exception: $e")
                    fail()
                }
            }
        }
    }

    /**
     * A record with lotCategory "Mbti" yields mbtiLotRecordContext.cardImgUrl. No record, or a
     * category outside the four listed, yields "". The inner return exits the function directly.
     */
    fun getLotCardImgUrl(): String {
        return _lotRecord.value?.let { lot ->
            return when(lot.lotCategory) {
                "Jp" -> lot.jpLotRecordContext.cardImgUrl
                "Mbti" -> lot.mbtiLotRecordContext.cardImgUrl
                "Taro" -> lot.taroLotRecordContext.cardImgUrl
                "Guanyin" -> lot.guanyinLotRecordContext.cardImgUrl
                else -> ""
            }
        } ?: ""
    }

    fun saveLotCardImg() {
        val imageUrl = getLotCardImgUrl()
        // An empty URL returns before any coroutine or network work starts.
        if (imageUrl.isEmpty()) {
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val url = URL(imageUrl)
                    // The stream is closed by use() once decoding finishes.
                    val bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    // BitmapFactory.decodeStream returns null for data it cannot decode. The !!
                    // then throws, and the catch below logs the error.
                    val savedUri = MediaStorageManager.saveMediaToStorage(context, bitmap!!)
                    Log.d("LotDetailViewModel", "imageUrl: $url, savedUri: $savedUri")
                } catch (e: Exception) {
                    Log.e("LotDetailViewModel", "save lot card image exception: $e")
                }
            }
        }
    }
}
