package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 系统配置模型
 */
@Serializable
data class NetWebUrlConfigModel(

    /**
     * 用户协议页面链接
     */
    @SerialName(value = "user_agreement_page_url")
    val userAgreementPageUrl: String,

    /**
     * 隐私政策页面链接
     */
    @SerialName(value = "privacy_policy_page_url")
    val privacyPolicyPageUrl: String,

    /**
     * 会员协议页面链接
     */
    @SerialName(value = "membership_agreement_page_url")
    val membershipAgreementPageUrl: String,

    /**
     * 许可证页面链接
     */
    @SerialName(value = "license_page_url")
    val licensePageUrl: String,
)
