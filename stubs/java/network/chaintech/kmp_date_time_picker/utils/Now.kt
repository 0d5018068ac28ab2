// Stand-in for the one member of kmp-date-time-picker (not served on Maven Central) that the app
// calls: today's date on the system clock, in the system time zone.
package network.chaintech.kmp_date_time_picker.utils

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

fun LocalDate.Companion.now(): LocalDate = Clock.System.todayIn(TimeZone.currentSystemDefault())
