/*
 * Holds the lunar form of a date for the birth-date screen. queryLunarOnlyDate runs the
 * data-source call on the IO dispatcher inside viewModelScope. On success it stores the returned
 * string in selectedLunar, then calls either the success or the fail callback. The state starts
 * empty, so observers show nothing until a query succeeds.
 */
package com.dorvitro.windflow.activities.firstenteredit

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditBirthDateViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val _selectedLunar = MutableStateFlow("")
    val selectedLunar: StateFlow<String> = _selectedLunar.asStateFlow()

    fun queryLunarOnlyDate(d: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            // Both callbacks run inside this IO context, not on the main thread, so they must not
            // touch UI directly.
            withContext(Dispatchers.IO) {
                try {
                    val response = systemDataSource.queryLunarOnlyDate(d)
                    when (response) {
                        is Success -> {
                            Log.d("EditBirthDateViewModel", "Query Lunar only date success")
                            // Only a Success changes the state. A Failure or a thrown exception
                            // leaves the last stored value in place and calls fail instead.
                            _selectedLunar.value = response.data
                            success()
                        }
                        is Failure -> {
                            Log.e("EditBirthDateViewModel", "Query Lunar only date fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("EditBirthDateViewModel", "Query Lunar only date exception: $e")
                    fail()
                }
            }
        }
    }
}
