/*
 * Builds two Compose bottom-sheet pickers: a single-column picker over a list of
 * BottomSelectChoice and a three-column year/month/day picker. Both size everything from a
 * 750-unit-wide design scaled to the screen width. The top-level choice lists feed these pickers,
 * and the month and day lists are repeated repeatGroup times so their pagers can start mid-list
 * and scroll a long way in either direction. The single picker reports the centered choice on
 * confirm. The date picker re-checks after each page change that the chosen day exists in the
 * chosen month, and it reports a dash-separated date string.
 */
package com.dorvitro.windflow.components.utils

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.core.model.user.birthHourList
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.PingFang
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import network.chaintech.kmp_date_time_picker.utils.now

/**
 * Number of copies of the month and day label lists. The date sheet's starting-page arithmetic
 * needs repeatGroup * 31 / 2 to be a multiple of 31, so it must stay even: 5000 gives 77500 = 31 *
 * 2500.
 */
const val repeatGroup: Int = 5000

/**
 * Each label serves as both key and value.
 */
val genderChoices: List<BottomSelectChoice> = listOf(
    BottomSelectChoice(key = "男", value = "男"),
    BottomSelectChoice(key = "女", value = "女"),
    BottomSelectChoice(key = "其他", value = "其他"),
    BottomSelectChoice(key = "保密", value = "保密"),
)

/**
 * Key and value are the same string from birthHourList, so whatever a caller stores is the
 * displayed label.
 */
val birthHourChoices: List<BottomSelectChoice> = birthHourList.map {
    BottomSelectChoice(key = it, value = it)
}

/**
 * 201 entries for 1900 through 2100, where index i holds year 1900 + i; the date sheet relies on
 * this when it turns a year into a page. Each key keeps the one-character suffix and the value
 * drops it, so the value parses with toInt(), e.g. "1999年" gives "1999".
 */
val yearChoices: List<BottomSelectChoice> = (1900..2100).map { "${it}年" }.toTypedArray().map {
    BottomSelectChoice(key = it, value = it.substring(0, it.length - 1))
}

/**
 * 12 labels repeated 5000 times gives 60000 entries, so page p always holds month p % 12 + 1.
 */
val monthChoices: List<BottomSelectChoice> = (1..12).map { "${it}月" }.toTypedArray().repeat(repeatGroup).map {
    BottomSelectChoice(key = it, value = it.substring(0, it.length - 1))
}

/**
 * 31 labels repeated gives 155000 entries, and page p holds day p % 31 + 1. Days 29 to 31 appear
 * in every block whatever the month, which is why the date sheet clamps the day.
 */
val dayChoices: List<BottomSelectChoice> = (1..31).map { "${it}日" }.toTypedArray().repeat(repeatGroup).map {
    BottomSelectChoice(key = it, value = it.substring(0, it.length - 1))
}

/**
 * Single-column picker whose pager starts on the choice whose value equals currentChoiceValue.
 * Confirm reports the value of the current page, not its key.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomSelectSheet(
    modifier: Modifier = Modifier,
    currentChoiceValue: String,
    choices: List<BottomSelectChoice>,
    textSize: TextUnit,
    itemSize: Dp,
    confirmClick: (String) -> Unit,
    cancelClick: () -> Unit,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Every size is design units times compatScale = screenWidthDp / 750. On a 360 dp wide screen
    // the scale is 0.48, so sheetHeight is 665 * 0.48 = 319.2 dp.
    val compatScale = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    val outsideHeight = (74 * compatScale).dp
    // Kept as a Double rather than Dp because it is also passed raw to ChoicePagerContent; it
    // becomes Dp only for the Box height.
    val pickerHeight = 339 * compatScale
    val sheetHeight = (665 * compatScale).dp
    val middleSpace = (48 * compatScale).dp
    val buttonWidth = (230 * compatScale).dp
    val buttonHeight = (77 * compatScale).dp
    val buttonSpace = (32 * compatScale).dp
    val cornerRounds = (compatScale * 13.95).dp
    // Spans both buttons plus three gaps: 2 * 230 + 3 * 32 = 556 design units.
    val divideWidth = (2 * (230 * compatScale) + 3 * (32 * compatScale)).dp
    // Empty input picks index 0. A value not in choices makes indexOfFirst return -1, which
    // coerceAtLeast also turns into 0.
    val currentChoiceIndex = if (currentChoiceValue == "") 0 else choices.indexOfFirst { it.value == currentChoiceValue }.coerceAtLeast(0)
    // initialPage is read only when the state is first remembered, so a later change to
    // currentChoiceValue does not move the pager.
    val pagerState = rememberPagerState(initialPage = currentChoiceIndex) { choices.size }

    // The no-op clickable with no indication makes taps on the sheet's empty areas land here
    // instead of on whatever lies behind the sheet. The same interactionSource is shared with both
    // buttons, and none of them draws a ripple.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(sheetHeight)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(cornerRounds),
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    // do nothing
                },
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(outsideHeight))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(pickerHeight.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Providing a null overscroll configuration turns off the overscroll effect for the
            // pager inside.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                ChoicePagerContent(pagerState, pickerHeight, compatScale, itemSize.value, choices, textSize)
            }

            // Drawn after the pager, so it sits on top of it. SpaceEvenly leaves three equal gaps,
            // which places the two lines near one third and two thirds of the picker height,
            // around the middle row.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                Box(
                    modifier = Modifier
                        .width(divideWidth)
                        .height((2 * compatScale).dp)
                        .background(
                            color = Color(0xFFF2F2F2),
                        ),
                )
                Box(
                    modifier = Modifier
                        .width(divideWidth)
                        .height((2 * compatScale).dp)
                        .background(
                            color = Color(0xFFF2F2F2),
                        ),
                )
            }
        }

        Spacer(modifier = Modifier.height(middleSpace))

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // confirm button
            Box(
                modifier = Modifier
                    .width(buttonWidth)
                    .height(buttonHeight)
                    .background(
                        color = Color(0xFFFFFBF3),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .border(
                        width = getBorderWidth().dp,
                        color = Color(0xFFE2CB99),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // Reads currentPage at the moment of the tap and passes back that choice's
                        // value.
                        confirmClick(choices[pagerState.currentPage].value)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = CTP,
                    fontSize = (compatScale * 27.91).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                )
            }

            Spacer(modifier = Modifier.width(buttonSpace))

            // cancel button
            Box(
                modifier = Modifier
                    .width(buttonWidth)
                    .height(buttonHeight)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .border(
                        width = getBorderWidth().dp,
                        color = Color(0x1E482209),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        cancelClick()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = CTP,
                    fontSize = (compatScale * 27.91).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                )
            }
        }
    }
}

/**
 * Gets a month's length as the day before the first of the next month. For example, (2024, 2) goes
 * to 2024-03-01 minus one day, which is Feb 29, so the result is 29. month must be 1..12, or the
 * LocalDate constructor throws.
 */
fun getDaysInMonth(year: Int, month: Int): Int {
    val firstDayOfMonth = LocalDate(year, month, 1)
    val firstDayOfNextMonth = firstDayOfMonth.plus(DatePeriod(months = 1))
    val lastDayOfMonth = firstDayOfNextMonth.minus(DatePeriod(days = 1))
    return lastDayOfMonth.dayOfMonth
}

/**
 * Date picker with one pager each for year, month and day. dateStr is expected as year-month-day
 * separated by '-', and confirm returns the picked date through LocalDate.toString(), e.g.
 * 2023-02-28.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomDateSelectSheet(
    modifier: Modifier = Modifier,
    dateStr: String,
    confirmClick: (String) -> Unit,
    cancelClick: () -> Unit,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val compatScale = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    val fontSize = (34.88 * compatScale).sp
    val sheetHeight = (665 * compatScale).dp
    val itemHeight = (100 * compatScale).dp
    val outsideHeight = (74 * compatScale).dp
    val buttonWidth = (230 * compatScale).dp
    val buttonHeight = (77 * compatScale).dp
    val buttonSpace = (32 * compatScale).dp
    val pickerHeight = 339 * compatScale
    val middleSpace = (48 * compatScale).dp
    val pickerHSpace = 2 * (230 * compatScale) + 3 * (32 * compatScale)
    // The pager row height is the picker area minus 24 design units.
    val pickerVSpace = (pickerHeight - 24 * compatScale).dp
    val cornerRounds = (compatScale * 13.95).dp

    // month and day pagers start near the middle of their repeated lists
    val now = LocalDate.now()
    // The year page is year - 1900, e.g. 2024 gives page 124, and yearChoices[124] holds 2024.
    var yearIndex = now.year - 1900
    // repeatGroup * 6 = 30000 = 12 * 2500, so adding month - 1 lands on that month halfway through
    // the 60000 entries.
    var monthIndex = now.month.number - 1 + repeatGroup * 6
    // (5000 * 31) / 2 = 77500 = 31 * 2500, so adding day - 1 lands on that day halfway through the
    // 155000 entries. Evaluation runs left to right, so the division happens after the
    // multiplication.
    var dayIndex = now.dayOfMonth - 1 + repeatGroup * 31 / 2
    if (dateStr.isNotEmpty()) {
        try {
            val parts = dateStr.split("-")
            // Only a string with exactly three dash-separated parts overrides today's date; any
            // other shape keeps the defaults.
            if (parts.count() == 3) {
                yearIndex = parts[0].toInt() - 1900
                monthIndex = parts[1].toInt() - 1 + repeatGroup * 6
                dayIndex = parts[2].toInt() - 1 + repeatGroup * 31 / 2
            }
        } catch (e: Exception) {
            // A part that is not an integer makes toInt() throw NumberFormatException, which is
            // logged here rather than propagated.
            Log.e("BottomDateSelectSheet", "get date str parse exception", e)
        }
    }
    // Page counts come from the full lists: 201, 60000 and 155000 pages.
    val yearPagerState = rememberPagerState(initialPage = yearIndex) { yearChoices.size }
    val monthPagerState = rememberPagerState(initialPage = monthIndex) { monthChoices.size }
    val dayPagerState = rememberPagerState(initialPage = dayIndex) { dayChoices.size }

    // Makes sure the day pager shows a day that exists in the selected month. It returns at once
    // and does its work in a coroutine in the given scope.
    fun checkDayPagerValid(
        scope: CoroutineScope,
        yearPagerState: PagerState,
        monthPagerState: PagerState,
        dayPagerState: PagerState
    ) {
        scope.launch {
            // After 350 ms it suspends until snapshotFlow sees all three pagers idle, so the
            // values read below come from settled pages.
            delay(350)
            snapshotFlow {
                yearPagerState.isScrollInProgress || monthPagerState.isScrollInProgress || dayPagerState.isScrollInProgress
            }.first { !it }

            // Each page maps to its label through the repeated lists, so only the label matters,
            // not which copy the pager is in.
            val yearInt = yearChoices[yearPagerState.currentPage].value.toInt()
            val monthInt = monthChoices[monthPagerState.currentPage].value.toInt()
            val dayInt = dayChoices[dayPagerState.currentPage].value.toInt()
            val monthDaysCount = getDaysInMonth(yearInt, monthInt)
            Log.d("BottomDateSelectSheet", "yearInt=$yearInt, monthInt=$monthInt, dayInt=$dayInt, monthDaysCount=$monthDaysCount")
            if (dayInt > monthDaysCount) {
                // scroll back to the last day of the month
                val diff = monthDaysCount - dayInt
                dayPagerState.animateScrollToPage(dayPagerState.currentPage + diff)
            }
        }
    }

    // Each pager's currentPage is an effect key, so any page change starts a check. The work runs
    // in the remembered scope rather than in the effect's own coroutine, so a later key change
    // does not cancel a check that is already waiting.
    LaunchedEffect(yearPagerState.currentPage) {
        checkDayPagerValid(scope, yearPagerState, monthPagerState, dayPagerState)
    }

    LaunchedEffect(monthPagerState.currentPage) {
        checkDayPagerValid(scope, yearPagerState, monthPagerState, dayPagerState)
    }

    LaunchedEffect(dayPagerState.currentPage) {
        checkDayPagerValid(scope, yearPagerState, monthPagerState, dayPagerState)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(sheetHeight)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(cornerRounds),
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    // do nothing
                },
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(outsideHeight))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(pickerHeight.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The three pagers share one row 556 design units wide, the same span as the two
            // buttons and their gaps.
            Row(
                modifier = Modifier
                    .width(pickerHSpace.dp)
                    .height(pickerVSpace),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    DateSheetPagersContent(yearPagerState, pickerHSpace, pickerHeight, compatScale, itemHeight.value, monthPagerState, dayPagerState, fontSize)
                }
            }

            // This column has the same height as the pager row and is centered the same way, so
            // its two lines split that height into thirds around the middle item.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pickerVSpace),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                Box(
                    modifier = Modifier
                        .width(pickerHSpace.dp)
                        .height((2 * compatScale).dp)
                        .background(
                            color = Color(0xFFF2F2F2),
                        ),
                )
                Box(
                    modifier = Modifier
                        .width(pickerHSpace.dp)
                        .height((2 * compatScale).dp)
                        .background(
                            color = Color(0xFFF2F2F2),
                        ),
                )
            }
        }

        Spacer(modifier = Modifier.height(middleSpace))

        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // confirm button
            Box(
                modifier = Modifier
                    .width(buttonWidth)
                    .height(buttonHeight)
                    .background(
                        color = Color(0xFFFFFBF3),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .border(
                        width = getBorderWidth().dp,
                        color = Color(0xFFE2CB99),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // Clamps the day again at tap time because the background check may not
                        // have finished yet. For example, 2023-02-31 on screen is confirmed as
                        // 2023-02-28.
                        val yearInt = yearChoices[yearPagerState.currentPage].value.toInt()
                        val monthInt = monthChoices[monthPagerState.currentPage].value.toInt()
                        var dayInt = dayChoices[dayPagerState.currentPage].value.toInt()
                        val monthDaysCount = getDaysInMonth(yearInt, monthInt)
                        if (dayInt > monthDaysCount) {
                            dayInt = monthDaysCount
                        }
                        // LocalDate.toString() produces year-month-day with dashes, the same shape
                        // that the dateStr parsing above accepts.
                        confirmClick(LocalDate(yearInt, monthInt, dayInt).toString())
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = CTP,
                    fontSize = (27.91 * compatScale).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                )
            }

            Spacer(modifier = Modifier.width(buttonSpace))

            // cancel button
            Box(
                modifier = Modifier
                    .width(buttonWidth)
                    .height(buttonHeight)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .border(
                        width = getBorderWidth().dp,
                        color = Color(0x1E482209),
                        shape = RoundedCornerShape(cornerRounds),
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        cancelClick()
                    },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "取消",
                    color = CTP,
                    fontSize = (27.91 * compatScale).sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = PingFang,
                )
            }
        }
    }
}

/**
 * Returns a new array of size * times that holds this array's elements over and over, e.g. [a, b,
 * c].repeat(2) is [a, b, c, a, b, c]. times 0 or an empty receiver gives an empty array. reified
 * is needed for arrayOfNulls<T>, and size * times must fit in an Int.
 */
inline fun <reified T> Array<T>.repeat(times: Int): Array<T> {
    require(times >= 0) { "times must be non-negative" }
    val result = arrayOfNulls<T>(size * times)
    for (i in result.indices) {
        result[i] = this[i % size]
    }
    // The loop filled every slot from this array, so the nullable array holds only T values when
    // the cast is made.
    @Suppress("UNCHECKED_CAST")
    return result as Array<T>
}
