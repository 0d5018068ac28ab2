/*
 * Holds a user's profile as a Parcelable record and derives display values from it. It looks up
 * per-action balances, trims the membership expiration to a date, and builds the edit-card fields.
 * The birth hour comes from the time part of birthDate, which is mapped into the twelve two-hour
 * periods of birthHourList.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

val birthHourList = listOf(
    "子时（23:00 - 00:59）",
    "丑时（01:00 - 02:59）",
    "寅时（03:00 - 04:59）",
    "卯时（05:00 - 06:59）",
    "辰时（07:00 - 08:59）",
    "巳时（09:00 - 10:59）",
    "午时（11:00 - 12:59）",
    "未时（13:00 - 14:59）",
    "申时（15:00 - 16:59）",
    "酉时（17:00 - 18:59）",
    "戌时（19:00 - 20:59）",
    "亥时（21:00 - 22:59）"
)

@Parcelize
data class User(
    val id: String,
    val phone: String,
    val lastLoginTime: String,
    val lastLoginIp: String,
    val nickname: String,
    var avatar: String,
    // 1：男 2：女 3：其他 4：保密
    val gender: Int,
    val birthDate: String,
    val birthAddress: String,
    val numerologyDataStr: String,
    val numerologyData: NumerologyData,
    val membership: String,
    val membershipInfo: MembershipInfo,
    val invitationCode: String,
    val createdAt: Date,
    val updatedAt: Date,
):Parcelable {

    // Returns the balance of the first entry whose action matches, or 0 when none does or the list
    // is empty.
    fun getCurrentBalance(action: String): Int {
        val currentBalanceList = this.membershipInfo.currentBalanceList
        for (item in currentBalanceList) {
            if (item.action == action) {
                return item.balance
            }
        }
        return 0
    }

    fun getMembershipExpirationDate(): String {
        if (this.membershipInfo.memberLevel == "MemberNormal") {
            return ""
        }
        // Keeps only the date prefix, so "2025-01-31T00:00:00" gives "2025-01-31"; shorter strings
        // give "".
        if (this.membershipInfo.expirationDate.length >= 10) {
            return this.membershipInfo.expirationDate.substring(0, 10)
        } else {
            return ""
        }
    }

    fun getPersonInfoEditCardData(): PersonInfoEditCardData {
        val nickname = this.nickname
        // Code 0 and any unlisted code both give an empty string.
        val genderStr = when(this.gender) {
            0 -> {""}
            1 -> {"男"}
            2 -> {"女"}
            3 -> {"其他"}
            4 -> {"保密"}
            else -> {""}
        }
        val birthDay =
            if (this.birthDate.length >= "2000-03-27T18:50:00".length)
                this.birthDate.substring(0, "2000-03-27".length)
            else
                ""
        val birthHour =
            if (this.birthDate.length >= "2000-03-27T18:50:00".length)
                // Takes characters 11 to 18, so "2000-03-27T18:50:00" passes "18:50:00".
                birthHourList[getTimePeriodIndex(this.birthDate.substring("2000-03-27".length + 1, "2000-03-27T18:50:00".length))]
            else
                ""
        val birthAddress = this.birthAddress
        return PersonInfoEditCardData(
            nickname,
            genderStr,
            birthDay,
            birthHour,
            birthAddress
        )
    }

    // Maps "HH:mm" to the index of its two-hour period in birthHourList (子时 starts at 23:00)
    private fun getTimePeriodIndex(timeStr: String): Int {
        // Only hour and minute are bound, but every part, seconds included, is parsed, so a
        // non-numeric part throws NumberFormatException.
        val (hour, minute) = timeStr.split(":").map { it.toInt() }
        // Adding 60 shifts 23:00 to the start of a period: 18:50 gives (1130+60)/120 = 9 (酉时), and
        // 23:30 gives 1470/120 = 12, which wraps to 0 (子时).
        return (hour * 60 + minute + 60) / 120 % 12
    }
}
