/*
 * Builds every endpoint address as a compile-time constant by appending a path to one of two
 * service roots, both derived from BASE_URL. The Retrofit annotations in the API interfaces take
 * these constants directly, and since each one is an absolute URL, Retrofit uses it as-is instead
 * of resolving it against a base URL set on the builder.
 */
package com.dorvitro.windflow.core.net.base

object ApiUrl {
    // 生产环境的基础 URL
    private const val PROD_BASE_URL = "https://api.service.example"
    /**
     * Changing this one value repoints both service roots and every endpoint below, since all of
     * them are built from it at compile time.
     */
    const val BASE_URL = PROD_BASE_URL
    // WindFlow 服务
    private const val WINDFLOW_BASE_URL = "$BASE_URL/windflow"
    // Python 服务
    private const val PY_BASE_URL = "$BASE_URL/pyservice"


    // 以下是具体的 API 地址，根据 BASE_URL 进行拼接

    /**
     * 应用配置相关
     */
    const val GET_APP_CONFIG = "$WINDFLOW_BASE_URL/system/getAppConfig"
    /**
     * Lunar lookups go to the Python service root, not the WindFlow one.
     */
    const val QUERY_LUNAR_MOOD = "$PY_BASE_URL/lunarMood"
    const val QUERY_LUNAR_ONLY_DATE = "$PY_BASE_URL/lunarOnlyDate"
    const val SUBMIT_OPINION = "$WINDFLOW_BASE_URL/system/submitOpinion"
    const val GET_OSS_TOKEN = "$WINDFLOW_BASE_URL/system/getOssToken"

    /**
     * 用户相关
     */
    const val SEND_CODE = "$WINDFLOW_BASE_URL/user/sendCode"
    const val LOGIN_BY_PHONE_AND_CODE = "$WINDFLOW_BASE_URL/user/loginByPhoneAndCode"
    const val QUERY_USER_INFO = "$WINDFLOW_BASE_URL/user/queryUserInfo"
    const val UPDATE_USER_INFO = "$WINDFLOW_BASE_URL/user/updateUserInfo"
    const val UPDATE_AVATAR = "$WINDFLOW_BASE_URL/user/updateAvatar"

    const val QUERY_EXCHANGE_CODE_USAGE = "$WINDFLOW_BASE_URL/user/queryExchangeCodeUsage"
    const val DELETE_ACCOUNT = "$WINDFLOW_BASE_URL/user/deleteAccount"



    /**
     * 算命相关
     */
    const val ADD_LOT_RECORD = "$WINDFLOW_BASE_URL/lot/addLotRecord"
    const val QUERY_LOT_RECORD_BY_PAGE = "$WINDFLOW_BASE_URL/lot/queryLotRecordByPage"
    const val QUERY_LOT_RECORD_DETAIL_INFO = "$WINDFLOW_BASE_URL/lot/queryLotRecordDetailInfo"
    /**
     * These two hint endpoints also use the Python service root, while their neighbours use
     * WindFlow.
     */
    const val GET_CHAT_QUERY_HINTS ="$PY_BASE_URL/getChatQueryHints"
    const val GET_CHAT_QUERY_HINT_CARDS ="$PY_BASE_URL/getChatQueryHintCards"

    /**
     * 聊天相关
     */
    const val QUERY_CHAT_RECORD_BY_PAGE = "$WINDFLOW_BASE_URL/chat/queryChatRecordByPage"
    const val QUERY_CHAT_RECORD_DETAIL_INFO = "$WINDFLOW_BASE_URL/chat/queryChatRecordDetailInfo"

    /**
     * 订单相关
     */
    const val CREATE_ORDER = "$WINDFLOW_BASE_URL/order/createOrder"
    const val QUERY_ORDER_BY_PAGE = "$WINDFLOW_BASE_URL/order/queryOrderByPage"
    const val CONSUME_EXCHANGE_CODE = "$WINDFLOW_BASE_URL/order/consumeExchangeCode"
}
