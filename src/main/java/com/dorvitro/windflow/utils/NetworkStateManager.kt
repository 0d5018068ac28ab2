/*
 * Tracks whether the device has a validated internet connection, publishes it as a StateFlow and
 * runs optional callbacks on changes. Construction reads the current state, then registers both a
 * ConnectivityManager network callback and a legacy CONNECTIVITY_ACTION broadcast receiver, each
 * updating the same flag. Callers assign onNetworkAvailable and onNetworkUnavailable after
 * construction and call cleanup to unregister both listeners.
 */
package com.dorvitro.windflow.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NetworkStateManager(private val context: Context) {
    
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Starts false and is overwritten in init by checkNetworkState before any listener is
     * registered.
     */
    private val _isNetworkAvailable = MutableStateFlow(false)
    val isNetworkAvailable: StateFlow<Boolean> = _isNetworkAvailable
    
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var networkReceiver: BroadcastReceiver? = null
    
    /**
     * Invoked from the network callback only, never from the broadcast path, which updates the
     * flag silently.
     */
    var onNetworkAvailable: (() -> Unit)? = null
    var onNetworkUnavailable: (() -> Unit)? = null
    
    /**
     * The initial check seeds the flag first, so the transition checks in onCapabilitiesChanged
     * compare against the real state rather than the default false.
     */
    init {
        checkNetworkState()
        setupNetworkCallback()
        setupNetworkReceiver()
    }
    
    private fun checkNetworkState() {
        val isAvailable = isNetworkConnected()
        _isNetworkAvailable.value = isAvailable
        Log.d("NetworkStateManager", "Network state: ${if (isAvailable) "Available" else "Unavailable"}")
    }
    
    private fun setupNetworkCallback() {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Sets the flag and fires onNetworkAvailable on every onAvailable, even when the flag
            // is already true, unlike onCapabilitiesChanged.
            override fun onAvailable(network: Network) {
                Log.d("NetworkStateManager", "Network became available")
                _isNetworkAvailable.value = true
                onNetworkAvailable?.invoke()
            }
            
            // Fires when any matching network is lost; the flag is cleared only if no validated
            // active network remains.
            override fun onLost(network: Network) {
                Log.d("NetworkStateManager", "Network became unavailable")
                if (!isNetworkConnected()) {
                    _isNetworkAvailable.value = false
                    onNetworkUnavailable?.invoke()
                }
            }
            
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                Log.d("NetworkStateManager", "Network capabilities changed - Internet: $hasInternet, Validated: $isValidated")
                
                // Only a change of the flag fires a callback, so repeated updates with the same
                // result stay silent. A network with INTERNET but not yet VALIDATED counts as
                // unavailable.
                if (hasInternet && isValidated) {
                    if (!_isNetworkAvailable.value) {
                        _isNetworkAvailable.value = true
                        onNetworkAvailable?.invoke()
                    }
                } else {
                    if (_isNetworkAvailable.value) {
                        _isNetworkAvailable.value = false
                        onNetworkUnavailable?.invoke()
                    }
                }
            }
        }
        
        // Only networks offering INTERNET are reported. The request does not require VALIDATED, so
        // onLost and onCapabilitiesChanged check it themselves.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
    }
    
    private fun setupNetworkReceiver() {
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Re-reads the active network on each legacy connectivity broadcast, keeping the
                // flag in step without firing the callbacks.
                @Suppress("DEPRECATION")
                if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    checkNetworkState()
                }
            }
        }
        
        @Suppress("DEPRECATION")
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, intentFilter)
    }
    
    /**
     * Looks only at the active network and needs both INTERNET and VALIDATED. No active network or
     * no capabilities gives false.
     */
    private fun isNetworkConnected(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        
        return capabilities?.let {
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
    }
    
    /**
     * Reports only the transport of the active network, whether or not it is validated.
     */
    fun isWifiConnected(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }
    
    fun isMobileConnected(): Boolean {
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }
    
    /**
     * Unregisters the callback and receiver registered in init and drops the listeners so they are
     * no longer referenced.
     */
    fun cleanup() {
        networkCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }
        
        networkReceiver?.let {
            context.unregisterReceiver(it)
        }
        
        onNetworkAvailable = null
        onNetworkUnavailable = null
    }
}
