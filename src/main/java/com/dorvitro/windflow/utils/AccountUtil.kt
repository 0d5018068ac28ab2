/*
 * Keeps the signed-in account in SpMMKV: the token string under key TOKEN and the User under key
 * USER, read back through the token and user properties. Reads never return null: a missing token
 * gives an empty string and a missing user gives a placeholder User with blank fields.
 */
package com.dorvitro.windflow.utils

import com.dorvitro.windflow.core.model.user.MembershipInfo
import com.dorvitro.windflow.core.model.user.NumerologyData
import com.dorvitro.windflow.core.model.user.User
import java.util.Date

object AccountUtil {

    val token: String
        get() = SpMMKV.getString("TOKEN") ?: ""

    fun saveToken(token: String) {
        SpMMKV.put("TOKEN", token)
    }

    val user: User
        get() {
            // If mmkv is null, the safe call yields null and the placeholder below is returned;
            // its createdAt and updatedAt are the current time, so they change on every read.
            val encode = SpMMKV.mmkv?.decodeParcelable("USER", User::class.java)
            return encode ?: User(
                id = "",
                phone = "",
                lastLoginTime = "",
                lastLoginIp = "",
                nickname = "",
                avatar = "",
                gender = 0,
                birthDate = "",
                birthAddress = "",
                numerologyDataStr = "",
                numerologyData = NumerologyData("", "", "", "", "", "", "", "", ""),
                membership = "",
                membershipInfo = MembershipInfo("", "", 0L, "", emptyList(), emptyList()),
                invitationCode = "",
                createdAt = Date(),
                updatedAt = Date(),
            )
        }

    fun saveUser(user: User) {
        SpMMKV.put("USER", user)
    }

    fun accountLogout() {
        SpMMKV.clearAll()
    }
}
