/*
 * Holds one decoded network response about a lunar-calendar day, with the hour's poem kept in a
 * nested model.
 */
package com.dorvitro.windflow.core.net.resp.lunar

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property reads the snake_case JSON key named beside it; no property is nullable or has a
 * default, so a response missing any key fails to decode.
 */
@Serializable
data class NetLunarMoodModel(
    @SerialName("day_period") val dayPeriod: String,
    @SerialName("week_day_cn") val weekDayCn: String,
    @SerialName("date_day") val dateDay: String,
    @SerialName("lunar_day") val lunarDay: String,
    @SerialName("lunar_hour") val lunarHour: String,
    @SerialName("lunar_hour_poem") val lunarHourPoem: NetLunarHourPoemModel,
    @SerialName("good") val good: List<String>,
    @SerialName("bad") val bad: List<String>
)
