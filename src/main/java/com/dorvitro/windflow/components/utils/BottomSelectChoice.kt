package com.dorvitro.windflow.components.utils

/**
 * One entry of a select sheet: key is the text shown (e.g. "1900年"), value the text confirmed
 * (e.g. "1900").
 */
data class BottomSelectChoice(
    val key: String,
    val value: String,
) {
    val label: String
        get() = key
}
