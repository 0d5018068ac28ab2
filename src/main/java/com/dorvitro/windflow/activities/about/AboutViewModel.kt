/*
 * Backs the About screen's account deletion. deleteAccount calls the user data source on the IO
 * dispatcher, logs out locally on success, and reports the outcome through suspend callbacks.
 */
package com.dorvitro.windflow.activities.about

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 关于
 */
@HiltViewModel
class AboutViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    savedStateHandle: SavedStateHandle
): ViewModel() {


    /**
     * The callbacks run on Dispatchers.IO, so UI work inside them must switch to the main thread.
     * The launch is tied to viewModelScope and is cancelled when the ViewModel is cleared.
     */
    fun deleteAccount(success:suspend () -> Unit,fail:suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                try {
                    val response = userDataSource.deleteAccount()
                    when (response) {
                        is Success -> {
                            Log.d("AboutViewModel", "delete account success")
                            // Local logout runs before success, so the success handler already
                            // sees the logged-out state.
                            AccountUtil.accountLogout()
                            success()
                        }
                        is Failure -> {
                            Log.e("AboutViewModel", "delete account fail")
                            fail()
                        }
                    }
                }catch (ex:Exception){
                    Log.e("AboutViewModel", "delete account exception: $ex")
                    fail()
                }
            }

        }
    }






}
