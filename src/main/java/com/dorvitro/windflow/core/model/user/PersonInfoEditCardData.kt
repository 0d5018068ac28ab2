package com.dorvitro.windflow.core.model.user

import android.os.Parcelable
import com.dorvitro.windflow.utils.DateUtil
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class PersonInfoEditCardData(
    var nickname: String,
    var gender: String,
    var birthDate: String,
    var birthHour: String,
    var birthAddress: String
): Parcelable {
    // Gender code expected by the update request; unknown labels map to 0
    val reqGender: Int
        get() {
            return when (gender) {
                "男" -> 1
                "女" -> 2
                "其他" -> 3
                "保密" -> 4
                else -> 0
            }
        }
    // Each entry of birthHourList covers two hours, so its index maps to an even starting hour
    val reqBirthDate: String
        get() {
            // A label missing from birthHourList gives index -1 and falls back to midnight.
            val index = birthHourList.indexOf(birthHour)
            val time = if (index >= 0) {
                // Index 3 gives hour 6, so "<birthDate> 06:00:00"; padding keeps two digits.
                val hour = index * 2
                "${if (hour < 10) "0" else ""}${hour}:00:00"
            }else{
                "00:00:00"
            }
            return "$birthDate $time"
        }
    val updateUserInfoReq: UpdateUserInfoReq
        get() {
            // The birth hour travels only inside reqBirthDate; the request has no separate hour
            // field.
            return UpdateUserInfoReq(
                nickname,
                reqGender,
                reqBirthDate,
                birthAddress
            )
        }

    // An empty birth date yields a far-future date so that isNeedInit() reports true
    val birthDate_2: Date
        get() {
            if(birthDate.isEmpty()) {
                return Date(2099, 1, 1)
            }
            return DateUtil.convertDateStringToDate(birthDate)
        }
    /**
     * True when nickname, birth date or birth hour is empty, or the birth date is later than now.
     */
    fun isNeedInit() : Boolean {
        return nickname.isEmpty()
                || birthDate_2 > Date()
                || birthDate.isEmpty()
                || birthHour.isEmpty()
    }
}
