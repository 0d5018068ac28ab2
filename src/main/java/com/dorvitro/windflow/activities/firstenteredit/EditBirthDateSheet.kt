/*
 * Shows a three-column year, month and day wheel picker and reports the chosen date upward as a
 * kotlinx LocalDate string. The composable seeds three pager states from dateStr, or from today,
 * and renders each as a vertical pager whose items fade and shrink with distance from the centre
 * row, over a highlight bar. Whenever any current page changes, getCurrentDateStr turns the three
 * pages into a date, clamping the day to the month length, and passes it to updateDateStr.
 * Separately, checkDayPagerValid waits and then scrolls the day pager back if it rests past the
 * month's end. Every helper reads the same three pager states, so the year and month pages decide
 * which day pages are valid.
 */
package com.dorvitro.windflow.activities.firstenteredit

import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.utils.dayChoices
import com.dorvitro.windflow.components.utils.getDaysInMonth
import com.dorvitro.windflow.components.utils.monthChoices
import com.dorvitro.windflow.components.utils.yearChoices
import com.dorvitro.windflow.ui.theme.PingFang
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import network.chaintech.kmp_date_time_picker.utils.now
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EditBirthDateSheet(
  dateStr: String,
  updateDateStr: (String) -> Unit
) {
  val curWidth = LocalConfiguration.current.screenWidthDp.toDouble()
  // All sizes are given in a 750-unit design width; a 375dp-wide screen gives baseScale 0.5, so
  // pagedHeight 367.79 becomes about 183.9dp.
  val baseScale = curWidth / 750.0
  val interactionSource = remember {
    MutableInteractionSource()
  }
  val coroutineScope = rememberCoroutineScope()

  val pagedHeight = 367.79 * baseScale
  val itemFontSize = 38.37 * baseScale

  val textVerticalPadding = (128 * baseScale).dp
  // Split three ways below, with 13.95 units moved from the day column to the month column so the
  // total width is unchanged.
  val pagerBlockWidth = 230 * baseScale * 2

  val now = LocalDate.now()
  // The year page is the year minus 1900, so 1995 opens at page 95.
  var yearPageInit = (now.year - 1900).toInt()
  // Month and day pages start at fixed offsets into their lists; pages turn back into values only
  // through monthChoices and dayChoices .value, so these offsets must agree with how those lists
  // are laid out.
  var monthPageInit = now.month.number + 29999
  var dayPageInit = now.dayOfMonth + 77499
  // test selected dateStr
  if (dateStr.isNotEmpty()) {
    try {
      // Expects three dash-separated numeric parts; any other part count silently keeps today's
      // date.
      val dateRes = dateStr.split("-")
      if (dateRes.size == 3) {
        // Parts are applied one at a time, so for "2000-xx-05" the year is already set to page 100
        // when the month throws, leaving month and day at today.
        yearPageInit = dateRes[0].toInt() - 1900
        monthPageInit = dateRes[1].toInt() + 29999
        dayPageInit = dateRes[2].toInt() + 77499
      }
    } catch (e: Exception) {
      Log.e("BottomDateSelectSheet", "get date str parse exception", e)
    }
  }

  // rememberPagerState keeps its state across recompositions, so these initial pages apply only on
  // first composition; a later dateStr does not move the wheels.
  val yearPager =
    rememberPagerState(initialPage = yearPageInit, pageCount = { yearChoices.size })
  val monthPager =
    rememberPagerState(initialPage = monthPageInit, pageCount = { monthChoices.size })
  val dayPager =
    rememberPagerState(initialPage = dayPageInit, pageCount = { dayChoices.size })

  // Reading currentPage here makes the effects below restart whenever a wheel settles on another
  // page.
  val curPickedYearPage = yearPager.currentPage
  val curPickedMonthPage = monthPager.currentPage
  val curPickedDayPage = dayPager.currentPage

  // reactive
  LaunchedEffect(curPickedYearPage, curPickedMonthPage, curPickedDayPage) {
    // Also runs on first composition, so the parent receives the starting date, already clamped,
    // at once.
    val result = getCurrentDateStr(yearPager, monthPager, dayPager)
    Log.d("EditBirthDateSheet", "got result update: $result")
    updateDateStr(result)
  }
  // reactive for the day picker
  LaunchedEffect(curPickedYearPage) {
    // Launched on the composable's scope rather than the effect's, so a restarted effect does not
    // cancel a pending check; each page change queues its own delayed check.
    checkDayPagerValid(coroutineScope, yearPager, monthPager, dayPager)
  }
  LaunchedEffect(curPickedMonthPage) {
    checkDayPagerValid(coroutineScope, yearPager, monthPager, dayPager)
  }
  LaunchedEffect(curPickedDayPage) {
    checkDayPagerValid(coroutineScope, yearPager, monthPager, dayPager)
  }

  // The empty clickable with no indication consumes taps on the picker, with no ripple, instead of
  // letting them fall through.
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = {
          // do nothing
        }
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(pagedHeight.dp),
      contentAlignment = Alignment.Center
    ) {
      // Stacked first in the outer Box, so the selection bar sits behind the pager row, centred on
      // the middle item.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height((pagedHeight - 24 * baseScale).dp),
        contentAlignment = Alignment.Center
      ) {
        Image(
          painter = painterResource(id = R.drawable.edit_select_bar),
          contentDescription = null,
          modifier = Modifier
            .width((645.35 * baseScale).dp)
            .height((75 * baseScale).dp),
          contentScale = ContentScale.FillBounds
        )
      }

    Row(
      modifier = Modifier
        .width(pagerBlockWidth.dp)
        .height((pagedHeight - 24 * baseScale).dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // disable the over scroll effect
      CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        // zoomInScale is the lowest alpha and zoomOutScale the smallest scale an item reaches.
        val zoomInScale = 0.2f
        val zoomOutScale = 0.6400001f
        // year scroller
        VerticalPager(
          state = yearPager,
          modifier = Modifier
            .width((pagerBlockWidth / 3).dp)
            .height((pagedHeight - (36 * baseScale)).dp),
          contentPadding = PaddingValues(vertical = textVerticalPadding),
          beyondViewportPageCount = 1,
        ) { pagerIdx ->
          // 计算滚动偏移
          val pageOffset =
            abs(
              (yearPager.currentPage - pagerIdx) +
                      yearPager.currentPageOffsetFraction
            )
          // Progress is 1 at the centre, 0.5 one page away and 0 from two pages on; one page away
          // gives alpha 0.6 and scale 0.82, two pages away gives alpha 0.2 and scale 0.64.
          val progress = 1f - min(max(pageOffset * 0.5f, 0f), 1f)
          // 中间的还是满的
          val alpha = lerp(
            start = zoomInScale,
            stop = 1f,
            fraction = progress
          ).toFloat()
          val scale = lerp(
            start = zoomOutScale,
            stop = 1f,
            fraction = progress
          ).toFloat()

          Box(
            modifier = Modifier
              .height(pagedHeight.dp - textVerticalPadding * 2)
              .alpha(alpha)
              .scale(scale),
            contentAlignment = Alignment.Center
          ) {
            Text(
              text = yearChoices[pagerIdx].label,
              color = Color.Black,
              fontSize = itemFontSize.sp,
              fontWeight = FontWeight.Medium,
              fontFamily = PingFang,
              lineHeight = itemFontSize.sp
            )
          }
        }
        // month scroller
        VerticalPager(
          state = monthPager,
          modifier = Modifier
            .width((pagerBlockWidth / 3).dp + (13.95 * baseScale).dp)
            .height((pagedHeight - (36 * baseScale)).dp),
          contentPadding = PaddingValues(vertical = textVerticalPadding),
          beyondViewportPageCount = 1,
        ) { pagerIdx ->
          val pageOffset = abs(
            (monthPager.currentPage - pagerIdx) + monthPager.currentPageOffsetFraction
          )

          val progress = 1f - min(max(pageOffset * 0.5f, 0f), 1f)
          val alpha = lerp(start = zoomInScale, stop = 1f, fraction = progress)
          val scale = lerp(start = zoomOutScale, stop = 1f, fraction = progress)

          Box(
            modifier = Modifier
              .height(pagedHeight.dp - textVerticalPadding * 2)
              .alpha(alpha)
              .scale(scale),
            contentAlignment = Alignment.Center
          ) {
            // Shifts the month label right by half of the extra 13.95 units its column was given.
            Text(
              text = monthChoices[pagerIdx].label,
              modifier = Modifier.offset(
                x = (6.975 * baseScale).dp
              ),
              color = Color.Black,
              fontSize = itemFontSize.sp,
              fontWeight = FontWeight.Medium,
              fontFamily = PingFang,
              lineHeight = itemFontSize.sp
            )
          }
        }
        // day scroller
        VerticalPager(
          state = dayPager,
          modifier = Modifier
            .width((pagerBlockWidth / 3).dp - (13.95 * baseScale).dp)
            .height((pagedHeight - (36 * baseScale)).dp),
          contentPadding = PaddingValues(vertical = textVerticalPadding),
          beyondViewportPageCount = 1,
        ) { pagerIdx ->
          val pageOffset = abs(
            (dayPager.currentPage - pagerIdx) + dayPager.currentPageOffsetFraction
          )

          val progress = 1f - min(max(pageOffset * 0.5f, 0f), 1f)
          val alpha = lerp(start = zoomInScale, stop = 1f, fraction = progress)
          val scale = lerp(start = zoomOutScale, stop = 1f, fraction = progress)

          // Reading the year and month pagers here re-evaluates the day labels when either of them
          // changes.
          val curPickedYear =
            (yearChoices[yearPager.currentPage].value).toInt()
          val curPickedMonth =
            (monthChoices[monthPager.currentPage].value).toInt()

          val curPageDay = (dayChoices[pagerIdx].value).toInt()
          val monthDaysCount = getDaysInMonth(
            year = curPickedYear,
            month = curPickedMonth
          )
          // Days beyond the picked month's length are shown grey, such as 31 while a 30-day month
          // is picked; they stay selectable until checkDayPagerValid scrolls back.
          val textColor = if (curPageDay > monthDaysCount) {
            Color(0xFF888888)
          } else {
            Color.Black
          }

          Box(
            modifier = Modifier
              .height(pagedHeight.dp - textVerticalPadding * 2)
              .alpha(alpha)
              .scale(scale),
            contentAlignment = Alignment.Center
          ) {
            Text(
              text = dayChoices[pagerIdx].label,
              color = textColor,
              fontSize = itemFontSize.sp,
              fontWeight = FontWeight.Medium,
              fontFamily = PingFang,
              lineHeight = itemFontSize.sp
            )
          }
        }
      }
    }
    }
  }
}

/**
 * Reads all three pagers' current pages through the choice lists and returns the date's string
 * form, such as "2023-02-28".
 */
private fun getCurrentDateStr(
  yearPager: PagerState,
  monthPager: PagerState,
  dayPager: PagerState,
): String {
  val curPickedYear =
    (yearChoices[yearPager.currentPage].value).toInt()
  val curPickedMonth =
    (monthChoices[monthPager.currentPage].value).toInt()
  val curPickedDay =
    (dayChoices[dayPager.currentPage].value).toInt()
  val monthDaysCount = getDaysInMonth(curPickedYear, curPickedMonth)
  // Clamps the day so the LocalDate constructor gets a day the month has: a picked 31 in a 30-day
  // month becomes 30.
  val realDay = if (curPickedDay > monthDaysCount) {
    monthDaysCount
  } else {
    curPickedDay
  }
  return LocalDate(curPickedYear, curPickedMonth, realDay)
    .toString()
}

/**
 * Fire-and-forget check that moves the day wheel off a day the picked month does not have.
 */
private fun checkDayPagerValid(
  coroutineScope: CoroutineScope,
  yearPager: PagerState,
  monthPager: PagerState,
  dayPager: PagerState
) {
  coroutineScope.launch {
    // The pages are read after the 350 ms wait, so the check acts on where the wheels rest then,
    // not on where they were at launch.
    delay(350)
    val curPickedYear =
      (yearChoices[yearPager.currentPage].value).toInt()
    val curPickedMonth =
      (monthChoices[monthPager.currentPage].value).toInt()

    val curPickedDay = (dayChoices[dayPager.currentPage].value).toInt()
    val monthDaysCount = getDaysInMonth(
      year = curPickedYear,
      month = curPickedMonth
    )

    Log.d(
      "BottomDateSelectSheet",
      "yearInt=$curPickedYear, monthInt=$curPickedMonth, dayInt=$curPickedDay, monthDaysCount=$monthDaysCount"
    )

    // Scrolls back by the overshoot: a picked 31 with 28 days moves back three pages, which lands
    // on 28 when adjacent day pages differ by one. The new page restarts the day effects, so
    // another check runs and the parent gets an update.
    if (curPickedDay > monthDaysCount) {
      dayPager.animateScrollToPage(
        dayPager.currentPage -
                (curPickedDay - monthDaysCount)
      )
    }
  }
}
