package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 流运星运数据返回
 */
@Serializable
data class NetNumerologyDataModel(
    /**
     * 公历出生时间
     */
    @SerialName("gregorian_birth_date")
    val gregorianBirthDate: String,

    /**
     * 农历出生时间
     */
    @SerialName("lunar_birth_date")
    val lunarBirthDate: String,

    /**
     * 农历出生时辰
     */
    @SerialName("lunar_birth_hour")
    val lunarBirthHour: String,

    /**
     * 出生时间对应的干支
     */
    @SerialName("stems_and_branches")
    val stemsAndBranches: String,

    /**
     * 出生时间对应的五行
     */
    @SerialName("five_elements")
    val fiveElements: String,

    /**
     *五行平衡分析
     */
    @SerialName("five_elements_balance")
    val fiveElementsBalance: String,

    /**
     * 纳音五行
     */
    @SerialName("na_yin_five_elements")
    val naYinFiveElements: String,

    /**
     * 命运态势
     */
    @SerialName("fate_situation")
    val fateSituation: String,

    /**
     * 分析结果全文
     */
    @SerialName("full_text")
    val fullText: String
)
