package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetUserModel(
    val id: String,
    val phone: String,
    @SerialName("last_login_time")
    val lastLoginTime: String,
    @SerialName("last_login_ip")
    val lastLoginIp: String,
    val nickname: String,
    val avatar: String,
    val gender: Int,
    @SerialName("birth_date")
    val birthDate: String,
    @SerialName("birth_address")
    val birthAddress: String,
    @SerialName("numerology_data_str")
    val numerologyDataStr: String,
    @SerialName("numerology_data")
    val numerologyData: NetNumerologyDataModel,
    val membership: String,
    @SerialName("membership_info")
    val membershipInfo: NetMembershipInfoModel,
    @SerialName("invitation_code")
    val invitationCode: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
)
