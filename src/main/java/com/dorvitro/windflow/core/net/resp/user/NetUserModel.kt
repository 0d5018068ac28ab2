/*
 * Turns user-related network response models into the app's domain models through plain top-level
 * functions that hold no state. NetUserModel is decoded from JSON, with snake_case keys mapped by
 * SerialName. The converters nest: convertToUserLoginData calls convertToUser, which calls
 * convertToNumerologyData and convertToMembershipInfo, and the latter calls
 * convertToProductActionBalance for each balance entry. convertToNumerologyContext reuses
 * convertToNumerologyData for a separate context model.
 */
package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.dorvitro.windflow.core.model.user.MembershipInfo
import com.dorvitro.windflow.core.model.user.NumerologyContext
import com.dorvitro.windflow.core.model.user.NumerologyData
import com.dorvitro.windflow.core.model.user.ProductActionBalance
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.model.user.UserLoginData
import com.dorvitro.windflow.utils.DateUtil

/**
 * Every property is non-null and has no default, so a JSON object missing any of these keys fails
 * to decode rather than producing a partial user.
 */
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


fun convertToProductActionBalance(n: NetProductActionBalanceModel): ProductActionBalance {
    /**
     * Arguments are positional, so action and balance must stay in the order of
     * ProductActionBalance's constructor.
     */
    return ProductActionBalance(n.action, n.balance)
}

fun convertToMembershipInfo(n: NetMembershipInfoModel): MembershipInfo {
    // Both balance lists are converted element by element, keeping their order; an empty list
    // stays empty.
    return MembershipInfo(
        n.memberLevel,
        n.memberLevelDescription,
        n.expiration,
        n.expirationDate,
        n.balanceList.map { convertToProductActionBalance(it) },
        n.currentBalanceList.map { convertToProductActionBalance(it) },
    )
}

fun convertToNumerologyData(n: NetNumerologyDataModel): NumerologyData {
    // The nine values are passed by position and must follow NumerologyData's parameter order; if
    // either order changed, fields of the same type would swap without a compile error.
    return NumerologyData(
        n.gregorianBirthDate,
        n.lunarBirthDate,
        n.lunarBirthHour,
        n.stemsAndBranches,
        n.fiveElements,
        n.fiveElementsBalance,
        n.naYinFiveElements,
        n.fateSituation,
        n.fullText,
    )
}

fun convertToNumerologyContext(n: NetNumerologyContextModel): NumerologyContext {
    // Gender, birth date and birth address are copied as they are; only the nested numerology data
    // is converted.
    return NumerologyContext(n.gender, n.birthDate, n.birthAddress, convertToNumerologyData(n.numerologyData))
}

/**
 * The nested numerology and membership models are converted too, and both timestamps are parsed
 * from strings by DateUtil. numerologyDataStr passes through unchanged next to the converted
 * numerologyData.
 */
fun convertToUser(n: NetUserModel): User {
    // lastLoginTime is passed on as its raw string, unlike createdAt and updatedAt, which are
    // parsed.
    return User(
        n.id,
        n.phone,
        n.lastLoginTime,
        n.lastLoginIp,
        n.nickname,
        n.avatar,
        n.gender,
        n.birthDate,
        n.birthAddress,
        n.numerologyDataStr,
        convertToNumerologyData(n.numerologyData),
        n.membership,
        convertToMembershipInfo(n.membershipInfo),
        n.invitationCode,
        DateUtil.convertStringToDate(n.createdAt),
        DateUtil.convertStringToDate(n.updatedAt),
    )
}

/**
 * The token is copied as is; the nested user goes through convertToUser.
 */
fun convertToUserLoginData(n: NetUserLoginDataModel): UserLoginData {
    return UserLoginData(n.token, convertToUser(n.user))
}
