package com.dorvitro.windflow.core.net.resp.lunar

import com.dorvitro.windflow.core.model.lunar.LunarHourPoem
import com.dorvitro.windflow.core.model.lunar.LunarMood

/**
 * 将网络农历诗词模型转换为领域模型
 */
fun convertToLunarHourPoem(n: NetLunarHourPoemModel) = LunarHourPoem(
    summaryWord = n.summaryWord,
    poem = n.poem,
    source = n.source,
    intro = n.intro
)

/**
 * 将网络农历时辰运势模型转换为领域模型
 */
fun convertToLunarMood(n: NetLunarMoodModel) = LunarMood(
    dayPeriod = n.dayPeriod,
    weekDayCn = n.weekDayCn,
    dateDay = n.dateDay,
    lunarDay = n.lunarDay,
    lunarHour = n.lunarHour,
    lunarHourPoem = convertToLunarHourPoem(n.lunarHourPoem),
    good = n.good,
    bad = n.bad
)
