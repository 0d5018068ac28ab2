/*
 * Describes a published app version and decides, from dotted numeric version strings, whether this
 * release is no newer than the running one. It also round-trips all seven fields through a Parcel,
 * storing the force flag as an int and the date as a Serializable.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

// AppVersion implements Parcelable
data class AppVersion(
    val id: String,
    val platform: String, // 平台
    val versionNumber: String, // 版本号
    val downloadUrl: String, // 下载地址
    val isForce: Boolean, // 是否强制更新
    val updateText: String, // 更新内容
    val createdAt: Date // 创建时间
) : Parcelable {

    /**
     * Compares segments left to right. For versionNumber "1.3" against current "1.2.9", the second
     * segment gives 3 > 2, so the result is false. Segments past the shorter list are ignored, so
     * "1.2" against "1.2.5" counts as equal and returns true.
     */
    fun isVersionEqualOrSmaller(currentVersion: String): Boolean {
        try {
            val current = parseVersion(currentVersion)
            val toCompare = parseVersion(versionNumber)

            val minLength = minOf(current.size, toCompare.size)

            for (i in 0 until minLength) {
                if (toCompare[i] > current[i]) return false // toCompare 较大
                if (toCompare[i] < current[i]) return true  // current 较大
            }

            return true // 如果所有部分都相等，则认为相等
        } catch (e: Exception) {
            return true
        }
    }

    private fun parseVersion(version: String): List<Int> {
        // toInt throws NumberFormatException on a segment like "2-beta", which the caller catches.
        return version.split(".").map { it.toInt() }
    }

    // Parcelable implementation
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(platform)
        dest.writeString(versionNumber)
        dest.writeString(downloadUrl)
        dest.writeInt(if (isForce) 1 else 0) // Convert Boolean to Int
        dest.writeString(updateText)
        // Written as a Serializable, so createFromParcel must cast it back to Date.
        dest.writeSerializable(createdAt) // For Date
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppVersion> {
        override fun createFromParcel(parcel: android.os.Parcel): AppVersion {
            return AppVersion(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0, // Convert Int to Boolean
                parcel.readString()!!,
                parcel.readSerializable() as Date // Date is Serializable
            )
        }

        override fun newArray(size: Int): Array<AppVersion?> {
            return arrayOfNulls(size)
        }
    }
}
