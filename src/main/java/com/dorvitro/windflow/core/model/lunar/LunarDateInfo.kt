/*
 * LunarDateInfo holds one day's lunar calendar record: the Gregorian year, month and day, lunar
 * date and solar term text, detail strings, good and bad lists, and hour, nayin and level text. It
 * can be passed through an Android Parcel. The companion turns an "HH:MM" string into one of
 * twelve two-hour period labels.
 */
package com.dorvitro.windflow.core.model.lunar

import android.os.Parcel
import android.os.Parcelable

/**
 * 农历日期信息数据类
 * 用于存储和管理农历日期相关的完整信息
 */
data class LunarDateInfo(
    val dateYear: Int,
    val dateMonth: Int,
    val dateDay: Int,
    
    val lunarDate: String,
    val solarTerms: String,
    val lunarDateDetail: String,

    val good: List<String>,
    val bad: List<String>,

    val hourDetail: String,
    val nayin: String,
    val thingLevelName: String,
) : Parcelable {
    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where the Android Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LunarDateInfo> = Creator()

        // 时辰对照表
        private val allTime2hourTypes = listOf(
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

        /**
         * 根据时间计算对应的时辰索引
         * @param timeStr 格式为"HH:MM"的时间字符串
         * @return 时辰索引（0-11，对应子、丑、寅等十二时辰）
         */
        fun getTimePeriodIndex(timeStr: String): Int {
            // 分割时间字符串为小时和分钟
            val parts = timeStr.split(":").map { it.toIntOrNull() ?: 0 }
            
            // 获取小时和分钟，处理空值情况
            val hour = if (parts.isNotEmpty()) parts[0] else 0
            // Missing or non-numeric parts become 0, so "abc" is treated as 00:00 and gives index
            // 0.
            val minute = if (parts.size >= 2) parts[1] else 0

            // 将时间转换为分钟
            val totalMinutes = hour * 60 + minute

            // 每2小时（120分钟）为一个时辰周期，共12个时辰；子时从23:00开始，故偏移60分钟
            return ((totalMinutes + 60) / 120) % 12
        }

        /**
         * 对外方法：获取时辰描述
         * @param timeStr 格式为"HH:MM"的时间字符串
         * @return 时辰描述字符串
         */
        fun getTimePeriodDescription(timeStr: String): String {
            // For "23:30", 1410 + 60 = 1470 and 1470 / 120 = 12, and 12 % 12 = 0, the first label.
            // For "01:00", 120 / 120 = 1. Hours above 23 wrap around through the % 12.
            val index = getTimePeriodIndex(timeStr)
            // 确保索引在有效范围内
            return if (index in allTime2hourTypes.indices) {
                // A negative index can reach the else branch. For example, "-5:00" gives (-300 +
                // 60) / 120 = -2.
                allTime2hourTypes[index]
            } else {
                "未知时辰" // 默认返回值
            }
        }
    }

    
    // Parcelable 实现
    class Creator : Parcelable.Creator<LunarDateInfo> {
        override fun createFromParcel(parcel: Parcel): LunarDateInfo {
            // The reads must follow the exact order used in writeToParcel. Each !! throws if a
            // string or list was written as null.
            return LunarDateInfo(
                dateYear = parcel.readInt(),
                dateMonth = parcel.readInt(),
                dateDay = parcel.readInt(),
                lunarDate = parcel.readString()!!,
                solarTerms = parcel.readString()!!,
                lunarDateDetail = parcel.readString()!!,
                good = parcel.createStringArrayList()!!,
                bad = parcel.createStringArrayList()!!,
                hourDetail = parcel.readString()!!,
                nayin = parcel.readString()!!,
                thingLevelName = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LunarDateInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dateYear)
        dest.writeInt(dateMonth)
        dest.writeInt(dateDay)
        dest.writeString(lunarDate)
        dest.writeString(solarTerms)
        dest.writeString(lunarDateDetail)
        // Each list is read back by createStringArrayList in createFromParcel.
        dest.writeStringList(good)
        dest.writeStringList(bad)
        dest.writeString(hourDetail)
        dest.writeString(nayin)
        dest.writeString(thingLevelName)
    }
}
