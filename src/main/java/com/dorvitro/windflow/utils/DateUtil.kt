/*
 * Converts between Date and strings through five shared SimpleDateFormat patterns: offset
 * timestamp, date only, Chinese date, seconds-precision input form and minute-precision scan form.
 * Every parser treats an empty string as now. The tolerant parsers fall back through patterns and
 * finally to now or an empty string, while the strict ones let parse errors propagate.
 */
package com.dorvitro.windflow.utils

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

object DateUtil {
    val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
    val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
    val dateChFormatter = SimpleDateFormat("yyyy年MM月dd日")
    val inputDateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val scanDateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm")

    /**
     * Tries the offset pattern first (yyyy-MM-ddTHH:mm:ss plus zone), then the space-separated
     * input pattern. Anything else returns now instead of throwing.
     */
    fun convertStringToDate(dateString: String): Date {
        if (dateString == "") return Date()
        return try {
            formatter.parse(dateString)!!
        } catch (e: Exception) {
            try {
                inputDateFormatter.parse(dateString)!!
            } catch (e: Exception) {
                Date()
            }
        }
    }

    fun convertDateToString(date: Date): String {
        return formatter.format(date)
    }
    fun convertDateToInputString(date: Date): String {
        return inputDateFormatter.format(date)
    }
  
    fun convertInputDateStringToDate(dateString: String): Date {
        if (dateString == "") return Date()
        return inputDateFormatter.parse(dateString)!!
    }

    fun convertDateStringToDate(dateString: String): Date {
        if (dateString == "") return Date()
        return dateFormatter.parse(dateString)!!
    }

    fun convertDateToDateString(date: Date): String {
        return dateFormatter.format(date)
    }

    fun convertDateToChDateString(date: Date): String {
        return dateChFormatter.format(date)
    }

    fun getScanDateStr(): String {
        val now = Date()
        return scanDateFormatter.format(now)
    }

    fun getScanDateStrFromDate(date: Date): String {
        return scanDateFormatter.format(date)
    }
    
    /**
     * Normalises to the input pattern. A full timestamp is reformatted, a date-only value gains
     * 00:00:00, and input neither pattern parses yields an empty string.
     */
    fun validateInputDateString(input: String): String {
        return try {
            val parsed = inputDateFormatter.parse(input)
            parsed?.let { inputDateFormatter.format(it) } ?: ""
        } catch (e: Exception) {
            try {
                val parsed = dateFormatter.parse(input)
                parsed?.let { inputDateFormatter.format(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
        }
    }

    /**
     * Subtracts whole calendar days in the device zone, so the time of day is kept; a negative ago
     * gives a future time.
     */
    fun getDaysAgo(ago: Int): String {
        val date = Date.from(
            ZonedDateTime.now(ZoneId.systemDefault()).minusDays(ago.toLong()).toInstant()
        )
        return convertDateToInputString(date)
    }
}
