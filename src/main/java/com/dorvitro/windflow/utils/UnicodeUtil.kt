/*
 * Counts and slices strings by Unicode code points rather than UTF-16 chars, so a surrogate pair
 * such as an emoji counts as one character.
 */
package com.dorvitro.windflow.utils

fun unicodeCountString(s: String): Int {
    var i = 0
    var count = 0
    while (i < s.length) {
        i += Character.charCount(s.codePointAt(i))
        ++count
    }

    return count
}


fun unicodeSubString(s: String, end: Int, start: Int = 0): String {
    if (start < 0 || end < start || start > s.length) {
        throw IllegalArgumentException("Invalid start or end index")
    }

    val result = StringBuilder()
    var codePointCount = 0
    var i = 0

    // end is exclusive and counted in code points: for "a", an emoji and "b" with end 2, this
    // returns "a" plus the emoji, and an end past the string's length stops at its end.
    while (i < s.length && codePointCount < end) {
        val codePointLength = Character.charCount(s.codePointAt(i))
        if (codePointCount >= start) {
            result.append(s.substring(i, i + codePointLength))
        }
        i += codePointLength
        codePointCount++
    }

    return result.toString()
}
