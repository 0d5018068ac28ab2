/*
 * Holds the web links for the user agreement, privacy policy, membership agreement and license
 * pages, as one Parcelable value.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel writing and reading from the four constructor properties.
 */
@Parcelize
data class WebUrlConfig(
    /**
     * 用户协议页面链接
     */
    val userAgreementPageUrl: String,
    /**
     * 隐私协议页面链接
     */
    val privacyPolicyPageUrl: String,
    /**
     * 用户会员协议页面链接
     */
    val membershipAgreementPageUrl: String,
    /**
     * 证照页面链接
     */
    val licensePageUrl: String,
) : Parcelable
