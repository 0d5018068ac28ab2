/*
 * Holds a response decoded with kotlinx.serialization, mapping snake_case JSON keys to four
 * direction open flags, four direction hint strings, one east downgrade flag and a list of brand
 * strings.
 */
package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of these keys is missing, and a JSON null
 * fails too because every type is non-nullable.
 */
@Serializable
data class NetFlowFunctionOpenConfigModel(
    @SerialName("east_open")
    val eastOpen: Boolean,
    @SerialName("south_open")
    val southOpen: Boolean,
    @SerialName("west_open")
    val westOpen: Boolean,
    @SerialName("north_open")
    val northOpen: Boolean,
    @SerialName("east_wind_card_hint")
    val eastWindCardHint: String,
    @SerialName("south_wind_card_hint")
    val southWindCardHint: String,
    @SerialName("west_wind_card_hint")
    val westWindCardHint: String,
    @SerialName("north_wind_card_hint")
    val northWindCardHint: String,
    @SerialName("east_flow_down_grade")
    val eastFlowDownGrade: Boolean,
    @SerialName("north_wind_page_hide_brands")
    val northWindPageHideBrands: List<String>,
)
