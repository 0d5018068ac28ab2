/*
 * Wraps a Socket.IO client that connects to serverUrl at the given path using only the websocket
 * transport. It forwards connect, disconnect, error and "response" events to optional callback
 * properties. Reconnection starts from three places: a network-available callback from
 * NetworkStateManager, a fixed-delay retry after a disconnect or connect error, and an optional
 * monitor loop that checks foreground return and message silence every 30 seconds. The state flags
 * are shared between socket callback threads and coroutines, and only connect is synchronized.
 */
package com.dorvitro.windflow.utils

import android.content.Context
import android.util.Log
import com.dorvitro.windflow.WindflowApplication
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URISyntaxException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebSocketManager(
    private val context: Context,
    private val serverUrl: String,
    private val path: String = "/pyservice/ai"
) {
    private var socket: Socket? = null
    private var reconnectJob: Job? = null
    private var monitorJob: Job? = null
    /**
     * Set before the socket is built and cleared on connect, disconnect, connect error or a URI
     * failure, so overlapping connect calls return early.
     */
    private var isConnecting = false
    private var wasInBackground = false
    /**
     * Refreshed on connect and on each "response" event; the monitor measures silence from this
     * value.
     */
    private var lastMessageTime = 0L

    // Callbacks
    var onConnected: (() -> Unit)? = null
    var onDisconnected: (() -> Unit)? = null
    var onMessage: ((String) -> Unit)? = null
    var onError: ((String) -> Unit)? = null

    // Connection settings
    private var maxReconnectAttempts = 150
    /**
     * 2000 ms, used both as the library's reconnection delay and as the wait before each retry in
     * scheduleReconnect.
     */
    private var reconnectInterval = 2.seconds.inWholeMilliseconds
    private var reconnectAttempts = 0
    private var connectionCheckInterval = 30.seconds.inWholeMilliseconds

    // Network state manager for connectivity detection
    private val networkStateManager = NetworkStateManager(context)

    /**
     * Runs after networkStateManager is initialized, because that property is declared above this
     * block.
     */
    init {
        setupNetworkCallbacks()
    }

    private fun setupNetworkCallbacks() {
        networkStateManager.onNetworkAvailable = {
            Log.d("WebSocketManager", "Network became available, attempting to reconnect")
            if (!isConnected()) {
                // A restored network gets the full retry budget again.
                reconnectAttempts = 0
                connect()
            }
        }

        networkStateManager.onNetworkUnavailable = {
            Log.d("WebSocketManager", "Network became unavailable")
        }
    }

    @Synchronized
    fun connect() {
        // Stops repeated triggers from building a second socket while one is pending or connected.
        if (isConnecting || (socket?.connected() == true)) {
            Log.d("WebSocketManager", "Already connecting or connected")
            return
        }

        // Check network availability before attempting connection
        if (!networkStateManager.isNetworkAvailable.value) {
            Log.d("WebSocketManager", "Network not available, skipping connection")
            return
        }

        isConnecting = true

        try {
            val options = IO.Options.builder()
                .setPath(path)
                .setTransports(arrayOf("websocket"))
                .setTimeout(30000)
                .setReconnection(true)
                .setReconnectionAttempts(maxReconnectAttempts)
                .setReconnectionDelay(reconnectInterval)
                .setReconnectionDelayMax(10000)
                .build()

            // Removing listeners first keeps the old socket's disconnect event from calling
            // scheduleReconnect.
            socket?.off()
            socket?.disconnect()
            socket = IO.socket(serverUrl, options)

            // Listeners are attached before connect so EVENT_CONNECT cannot be missed.
            setupSocketListeners()
            socket?.connect()

        } catch (e: URISyntaxException) {
            Log.e("WebSocketManager", "Failed to create socket", e)
            isConnecting = false
            onError?.invoke("Failed to create socket: ${e.message}")
        }
    }

    private fun setupSocketListeners() {
        socket?.apply {
            // Connection events
            on(Socket.EVENT_CONNECT) {
                Log.d("WebSocketManager", "Socket connected")
                isConnecting = false
                reconnectAttempts = 0
                lastMessageTime = System.currentTimeMillis()
                onConnected?.invoke()
            }

            on(Socket.EVENT_DISCONNECT) {
                Log.d("WebSocketManager", "Socket disconnected")
                isConnecting = false
                onDisconnected?.invoke()
                // The library's own reconnection is also enabled, so two retries can overlap;
                // connect's early return absorbs the duplicate.
                scheduleReconnect()
            }

            on(Socket.EVENT_CONNECT_ERROR) { args ->
                Log.d("WebSocketManager", "Socket connect error: ${args[0]}")
                isConnecting = false
                onError?.invoke("Connection error: ${args[0]}")
                scheduleReconnect()
            }

            // Message handling
            on("response") { args ->
                val message = args[0].toString()
                // Only "response" events reset the 60-second silence limit checked by
                // checkConnectionStatus.
                lastMessageTime = System.currentTimeMillis()
                onMessage?.invoke(message)
            }
        }
    }

    /**
     * Nothing is queued when disconnected; a false result means the caller must resend.
     */
    fun sendMessage(event: String, message: String): Boolean {
        return if (socket?.connected() == true) {
            socket?.emit(event, message)
            true
        } else {
            Log.w("WebSocketManager", "Cannot send message: socket not connected")
            false
        }
    }

    fun disconnect() {
        reconnectJob?.cancel()
        monitorJob?.cancel()
        // Listeners are removed first so this deliberate disconnect does not schedule a retry.
        socket?.off()
        socket?.disconnect()
        socket = null
        isConnecting = false
    }

    fun reconnect() {
        Log.d("WebSocketManager", "Manual reconnection requested")
        reconnectAttempts = 0
        // disconnect also cancels monitorJob, so callers must restart monitoring themselves.
        disconnect()
        connect()
    }

    fun startMonitoring() {
        monitorJob?.cancel()
        monitorJob = CoroutineScope(Dispatchers.IO).launch {
            // Runs until monitorJob is cancelled; the first check comes one full interval after
            // the start.
            while (true) {
                delay(connectionCheckInterval)
                checkConnectionStatus()
            }
        }
    }

    private suspend fun checkConnectionStatus() {
        // The cast throws ClassCastException if the application is not a WindflowApplication.
        val isInForeground = (context.applicationContext as WindflowApplication).isAppInForeground()

        // Check if app returned to foreground
        if (wasInBackground && isInForeground) {
            Log.d("WebSocketManager", "App returned to foreground, checking connection")
            if (socket?.connected() != true) {
                Log.d("WebSocketManager", "Connection lost while in background, reconnecting...")
                reconnectAttempts = 0
                withContext(Dispatchers.Main) {
                    connect()
                }
            }
        }

        // Check for connection timeout
        val currentTime = System.currentTimeMillis()
        // Example: if the last message was 61000 ms earlier, 61000 > 60000 triggers a reconnect;
        // exactly 60000 does not.
        if (socket?.connected() == true && currentTime - lastMessageTime > 60000) { // 60 seconds timeout
            Log.d("WebSocketManager", "Connection timeout detected, reconnecting...")
            withContext(Dispatchers.Main) {
                // reconnect cancels monitorJob, which is this loop, so startMonitoring launches a
                // replacement loop.
                reconnect()
                startMonitoring()
            }
        }

        // A return to the foreground is noticed only if an earlier check ran while the app was in
        // the background.
        wasInBackground = !isInForeground
    }

    private fun scheduleReconnect() {
        // Example: with a limit of 150 and a 2000 ms delay, retries stop after 150 failures in a
        // row; EVENT_CONNECT resets the count to 0.
        if (reconnectAttempts < maxReconnectAttempts) {
            reconnectAttempts++
            reconnectJob?.cancel()
            // Cancelling the previous job above leaves at most one pending retry.
            reconnectJob = CoroutineScope(Dispatchers.IO).launch {
                delay(reconnectInterval)
                Log.d("WebSocketManager", "Attempting reconnect, attempt number: $reconnectAttempts")
                withContext(Dispatchers.Main) {
                    connect()
                }
            }
        } else {
            Log.e("WebSocketManager", "Max reconnect attempts reached")
        }
    }

    fun isConnected(): Boolean = socket?.connected() == true

    fun isNetworkAvailable(): Boolean = networkStateManager.isNetworkAvailable.value

    /**
     * The callbacks are cleared last, so any events that arrive later reach no listener.
     */
    fun cleanup() {
        disconnect()
        networkStateManager.cleanup()
        onConnected = null
        onDisconnected = null
        onMessage = null
        onError = null
    }
}
