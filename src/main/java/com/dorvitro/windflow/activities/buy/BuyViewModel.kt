/*
 * Drives a purchase screen: it holds the current user and a payment-state flow, creates an order
 * on the server, hands that order's prepay fields to the WeChat SDK, and turns the SDK's pay
 * response into a state change plus a caller callback. Control runs from createOrderAndPay into
 * launchWechatPay, which registers a response handler before starting the payment. A success
 * response then triggers refreshUserInfoAfterPayment, which reloads the user and only then calls
 * onSuccess. paymentState moves from Idle through CreatingOrder, OrderCreated and Paying to
 * Success, Cancelled or Failed, and stays there until resetPaymentState sets it back to Idle.
 */
package com.dorvitro.windflow.activities.buy

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.model.order.Order
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.WechatPayUtil
import com.dorvitro.windflow.wxapi.WXPayRespHandler
import com.tencent.mm.opensdk.modelpay.PayResp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BuyViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val orderDataSource: OrderDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts from the user AccountUtil already holds, so observers see a value before any network
     * query; each successful query replaces it.
     */
    private val _user = MutableStateFlow(AccountUtil.user)
    val user: StateFlow<User> = _user

    private val _paymentState = MutableStateFlow<PaymentState>(PaymentState.Idle)
    val paymentState: StateFlow<PaymentState> = _paymentState


    /**
     * Holds only the most recently registered payment callback; the WXPayRespHandler reads this
     * field when a response arrives, so a later registration redirects any still-pending response
     * to the newer callback.
     */
    private var paymentResultHandler: ((PaymentResult) -> Unit)? = null

    fun queryUserInfo(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            // Everything inside, including the success and fail callbacks, runs on the IO
            // dispatcher, so callers must switch to the main thread themselves before touching
            // views.
            withContext(Dispatchers.IO) {
                try {
                    val result = userDataSource.queryUserInfo()
                    when (result) {
                        is Success -> {
                            Log.d("BuyViewModel", "query user info success")
                            AccountUtil.saveUser(result.data)
                            _user.value = result.data
                            success()
                        }

                        is Failure -> {
                            Log.e("BuyViewModel", "query user info fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception here, including one thrown by success() itself after the user
                    // was saved, is reported through fail(), so fail can run after success already
                    // has.
                    Log.e("BuyViewModel", "query user info exception: $e")
                    fail()
                }
            }
        }
    }

    /**
     * 创建订单并拉起微信支付
     * @param productPurchaseItem 商品购买项
     * @param context Context，用于拉起微信支付
     * @param onSuccess 支付成功回调
     * @param onFailure 支付失败回调
     */
    fun createOrderAndPay(
        productPurchaseItem: String,
        context: Context,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        viewModelScope.launch {
            // Set before the IO switch, on the scope's main dispatcher, so observers see
            // CreatingOrder right away.
            _paymentState.value = PaymentState.CreatingOrder

            try {
                // launchWechatPay is called inside this IO block, so its SDK calls and onFailure
                // calls run on an IO thread; its own try catches its errors, leaving this outer
                // catch mainly for createOrder failures.
                withContext(Dispatchers.IO) {
                    // 创建订单
                    val result = orderDataSource.createOrder(
                        productPurchaseItem,
                        "app-wechat",
                        "{\"app_id\": \"YOUR_WECHAT_APP_ID\"}"
                    )

                    when (result) {
                        is Success -> {
                            Log.d("BuyViewModel", "create order success: ${result.data}")
                            _paymentState.value = PaymentState.OrderCreated

                            // 拉起微信支付
                            launchWechatPay(
                                order = result.data,
                                context = context,
                                onSuccess = onSuccess,
                                onFailure = onFailure
                            )
                        }

                        is Failure -> {
                            Log.e("BuyViewModel", "create order failed: ${result.error}")
                            _paymentState.value = PaymentState.Failed
                            onFailure("创建订单失败: ${result.error}")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("BuyViewModel", "create order exception: $e")
                _paymentState.value = PaymentState.Failed
                onFailure("创建订单异常: ${e.message}")
            }
        }
    }

    /**
     * 拉起微信支付
     */
    private fun launchWechatPay(
        order: Order,
        context: Context,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        try {
            // 初始化微信API
            val initSuccess = WechatPayUtil.initWXAPI(context)
            // A false result is reported as WeChat not being installed, and the method returns
            // before any response callback is registered.
            if (!initSuccess) {
                _paymentState.value = PaymentState.Failed
                onFailure("请先安装微信")
                return
            }

            // Every signing field passed to startWXPay below is read from this object in the
            // created order.
            val prepayResponse = order.wechatAppPayContext.prepayResponse

            // 注册支付结果回调
            registerPaymentCallback { result ->
                when (result) {
                    is PaymentResult.Success -> {
                        _paymentState.value = PaymentState.Success
                        // 支付成功后刷新用户信息
                        refreshUserInfoAfterPayment(onSuccess, onFailure)
                    }

                    is PaymentResult.Cancelled -> {
                        _paymentState.value = PaymentState.Cancelled
                        onFailure("支付已取消")
                    }

                    is PaymentResult.Failed -> {
                        _paymentState.value = PaymentState.Failed
                        onFailure("支付失败: ${result.error}")
                    }
                }
            }

            // 启动微信支付
            val payLaunched = WechatPayUtil.startWXPay(
                context,
                prepayResponse.partnerId,
                prepayResponse.prepayId,
                prepayResponse.nonceStr,
                prepayResponse.timeStamp,
                prepayResponse.sign,
                prepayResponse.paymentPackage
            )

            // True only means the SDK call was made; the real outcome arrives later through the
            // registered handler, so the state stays Paying until then.
            if (payLaunched) {
                _paymentState.value = PaymentState.Paying
                Log.d("BuyViewModel", "WeChat pay launched successfully")
            } else {
                _paymentState.value = PaymentState.Failed
                onFailure("拉起微信支付失败")
            }

        } catch (e: Exception) {
            Log.e("BuyViewModel", "launch wechat pay exception: $e")
            _paymentState.value = PaymentState.Failed
            onFailure("拉起微信支付异常: ${e.message}")
        }
    }

    /**
     * 注册支付结果回调
     */
    private fun registerPaymentCallback(callback: (PaymentResult) -> Unit) {
        paymentResultHandler = callback
        // Built and registered before startWXPay runs, so a response delivered through
        // WechatPayUtil already finds a handler in place.
        val handler = object : WXPayRespHandler {
            override fun handlePayResp(payResp: PayResp) {
                Log.d("BuyViewModel", "WeChat pay response: ${payResp.errCode}")

                // Error code 0 maps to Success, -2 to Cancelled, and any other code, for example
                // -1, to Failed carrying that code in its message.
                val result = when (payResp.errCode) {
                    0 -> {
                        Log.d("BuyViewModel", "支付成功")
                        PaymentResult.Success
                    }
                    -2 -> {
                        Log.d("BuyViewModel", "用户取消支付")
                        PaymentResult.Cancelled
                    }
                    else -> {
                        Log.e("BuyViewModel", "支付失败: ${payResp.errCode}")
                        PaymentResult.Failed("错误码: ${payResp.errCode}")
                    }
                }

                // The field is read at response time rather than captured, so the result goes to
                // whichever callback was registered last.
                paymentResultHandler?.invoke(result)
            }
        }

        // 注册微信支付结果回调
        WechatPayUtil.registerPayCallback(handler)
    }

    /**
     * 支付成功后刷新用户信息
     */
    private fun refreshUserInfoAfterPayment(
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A fresh coroutine in viewModelScope, so the refresh is cancelled if the ViewModel is
        // cleared before it completes; onSuccess is only called once the user reload succeeds.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val result = userDataSource.queryUserInfo()
                    when (result) {
                        is Success -> {
                            Log.d("BuyViewModel", "refresh user info after payment success")
                            AccountUtil.saveUser(result.data)
                            _user.value = result.data
                            onSuccess()
                        }

                        is Failure -> {
                            Log.e("BuyViewModel", "refresh user info after payment failed")
                            // paymentState already reads Success here, so a refresh failure
                            // reaches onFailure while the flow still reports a successful payment.
                            onFailure("刷新用户信息失败")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("BuyViewModel", "refresh user info after payment exception: $e")
                onFailure("刷新用户信息异常: ${e.message}")
            }
        }
    }

    /**
     * 重置支付状态
     */
    fun resetPaymentState() {
        // Nothing else returns the state to Idle, so this must be called before another purchase
        // for observers to see a fresh sequence.
        _paymentState.value = PaymentState.Idle
    }

}
