/*
 * Describes one lot record as the server's JSON sends it, mapping snake_case keys onto Kotlin
 * properties. It carries four nested context objects, one per lot kind, and keeps timestamps as
 * raw strings for convertToLotRecord to parse.
 */
package com.dorvitro.windflow.core.net.resp.lot

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding fails whenever any key, including each
 * context object, is missing or null.
 */
@Serializable
data class NetLotRecordModel(
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("lot_subject")
    val lotSubject: String,
    @SerialName("lot_category")
    val lotCategory: String,
    @SerialName("lot_context")
    val lotContext: String,
    @SerialName("record_text")
    val recordText: String,
    @SerialName("guanyin_lot_record_context")
    val guanyinLotRecordContext: NetGuanyinLotRecordContextModel,
    @SerialName("taro_lot_record_context")
    val taroLotRecordContext: NetTaroLotRecordContextModel,
    @SerialName("jp_lot_record_context")
    val jpLotRecordContext: NetJpLotRecordContextModel,
    @SerialName("mbti_lot_record_context")
    val mbtiLotRecordContext: NetMbtiLotRecordContextModel,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String
)
