package com.dorvitro.windflow.utils

import com.dorvitro.windflow.core.model.user.MembershipInfo
import com.dorvitro.windflow.core.model.user.NumerologyData
import com.dorvitro.windflow.core.model.user.User
import java.util.Date

object AccountUtil {

    /**
     * An absent token comes back as an empty string, never null.
     */
    fun getToken(): String {
        return SpMMKV.getString("TOKEN") ?: ""
    }

    fun saveToken(token: String) {
        SpMMKV.put("TOKEN", token)
    }

    /**
     * Returns the stored user, or a placeholder with empty strings, zero values and current dates
     * when nothing is stored, so callers never get null.
     */
    fun getUser(): User {
        val encode = SpMMKV.mmkv?.decodeParcelable("USER", User::class.java)
        return encode ?: User(
            nickname = "",
            avatar = "",
            email = "",
            emailBindingStatus = "",
            googleAccount = "",
            appleAccount = "",
            gender = 0,
            birthday = "",
            location = "",
            iANATimeZone = "",
            numerologyData = NumerologyData(
                lifePathNumber = "",
                soulUrgeNumber = "",
                destinyNumber = "",
                personalityNumber = "",
                personalYearNumber = "",
                personalMonthNumber = "",
                maturityNumber = "",
                personalDayNumber = "",
                karmicNumber = "",
            ),
            token = "",
            membershipInfo = MembershipInfo(
                membershipLevel = "",
                membershipType = "",
                membershipExpireDate = 0L,
                purchaseOption = "",
                pointsEarningOptions = emptyList(),
                pendingResult = emptyList()
            ),
            personalizedNotifications = "",
            lastLoginTime = Date(),
            lastactiveTime = Date(),
        )
    }

    fun saveUser(user: User) {
        SpMMKV.put("USER", user)
    }

    /**
     * Calls SpMMKV.clearAll rather than removing only TOKEN and USER.
     */
    fun accountLogout() {
        SpMMKV.clearAll()
    }
}
