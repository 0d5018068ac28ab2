/*
 * Digit helpers: the whole input must be exactly length digits; the other keeps digits then
 * truncates, e.g. "a1b23", 2 → "12".
 */
package com.dorvitro.windflow.utils

import kotlin.text.Regex

object CharacterUtil {
    fun isNumericAndFixedLength(input: String, length: Int): Boolean {
        val pattern = Regex("\\d{$length}")
        return input.matches(pattern)
    }

    fun removeNonDigitsAndTruncate(input: String, maxLength: Int): String {
        val digitsOnly = input.filter { it.isDigit() }
        return digitsOnly.take(maxLength)
    }
}
