/*
 * Builds the lot-drawing screen in Compose: a looping pager of category cards, a subject picker
 * and a confirm card that opens the detail screen. LotScreen keeps the chosen subject and the open
 * overlay card as remembered state, and reads the category from the pager's current page. It also
 * refreshes the user's balance through LotViewModel on every resume. The card, picker and button
 * composables size themselves from the same screen-width ratio, and the picker reports a choice
 * through a callback that LotScreen uses to set the subject and close the card.
 */
package com.dorvitro.windflow.activities.lot

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivityParameter
import com.dorvitro.windflow.activities.lotdetail.launchLotDetailActivity
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.LotConfirmHintCard
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight

/**
 * Uses the explicit intent from createLotActivityIntent, so both entry points open the same
 * activity with no extras.
 */
fun launchLotActivity(context: Context) {
    context.startActivity(createLotActivityIntent(context))
}

fun createLotActivityIntent(context: Context): Intent {
    return Intent(context, LotActivity::class.java)
}

// The categories in pager order and the subjects in choice order.
private val allLotCategories = listOf("Guanyin", "Jp", "Taro", "Mbti")
private val allLotSubjects = listOf("Academics", "Job", "Fate", "Sickness", "Fortune", "Family")

/**
 * The model defaults to the one from viewModel() for the current owner, so recompositions and the
 * resume query use the same instance.
 */
@Composable
fun LotScreen(model: LotViewModel = viewModel()) {
    val context = LocalContext.current
    // screenWidthDp is an Int, so dividing by 750.0 keeps the ratio fractional; at 360 dp wide rpx
    // is 0.48, and a 167.44-unit button becomes about 80.4 dp.
    val sw = LocalConfiguration.current.screenWidthDp
    // Sizes are given against a 750-wide design and scaled to the screen width.
    val rpx = sw / 750.0
    val topBarHeight = getTopBarHeight(context)
    val appTextBarHeight = getAppTextBarHeight()
    val interactionSource = remember { MutableInteractionSource() }
    // Collected as Compose state, so a new user value from the ViewModel recomposes the screen and
    // updates the balance shown in the confirm card.
    val user = model.user.collectAsState()

    // The Lot balance is queried again each time the screen resumes, e.g. after buying.
    lifecycleEventEffect(
        lifecycleOwner = LocalLifecycleOwner.current,
        onResume = { model.queryUserInfo({}, {}) },
    )

    // Many pages over a few categories let the pager scroll round in both directions; the middle
    // page is a multiple of the category count, so it starts on the first category.
    val pageCount = allLotCategories.size * 1000
    val lotCardPagerState = rememberPagerState(initialPage = pageCount / 2) { pageCount }
    // Reduces the page index to a category: the first page 2000 gives 2000 % 4 = 0, Guanyin;
    // swiping back to 1999 gives 3, Mbti; 2001 gives 1, Jp.
    val lotCategory = allLotCategories[lotCardPagerState.currentPage % allLotCategories.size]
    // Both lookups follow the current page, so the background and the confirm title change as the
    // pager settles on another category.
    val lotCategoryCardData = LotRecord.getLotCategoryCardData(lotCategory)
    val lotCategoryBg = LotRecord.getLotCategoryBg(lotCategory)
    // Starts on the first subject and survives recomposition; since it uses remember rather than
    // rememberSaveable, it does not survive a configuration change.
    val lotSubject = remember { mutableStateOf(allLotSubjects[0]) }
    // Empty means no card is open; otherwise "lotSubjectSelectCard" or "lotConfirmCard".
    val dialogKey = remember { mutableStateOf("") }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Image(painter = painterResource(lotCategoryBg), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)

        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // Pushes the content below the top bar and AppTextBar, which are drawn over this
            // column at the top of the Box, plus a 55.81-unit gap.
            Spacer(modifier = Modifier.height((topBarHeight + appTextBarHeight + 55.81 * rpx).dp))
            // The pager area has the same 789.77-unit height as each LotCategoryCard.
            Column(modifier = Modifier.fillMaxWidth().height((789.77 * rpx).dp)) {
                LotCategoryPager(lotCardPagerState, sw, rpx, allLotCategories)
            }
            Row(
                modifier = Modifier.padding(top = (55.81 * rpx).dp, bottom = (55.81 * rpx).dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label reads lotSubject, so picking a subject in the card updates it at once.
                Text(
                    text = "所问之事：${LotRecord.getLotSubjectDesc(lotSubject.value)}",
                    fontFamily = KaiShu, color = CTP, fontSize = (34.88 * rpx).sp,
                    modifier = Modifier.padding(end = (20.93 * rpx).dp),
                )
                // Opening the picker only sets dialogKey; the overlay block further down draws the
                // card.
                Box(
                    modifier = Modifier.width((167.44 * rpx).dp).height((69.77 * rpx).dp)
                        .clickable(interactionSource = interactionSource, indication = null) { dialogKey.value = "lotSubjectSelectCard" },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(painter = painterResource(R.drawable.lot_subject_switch_button), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                    Text(text = "切换", fontFamily = KaiShu, color = Color.White, fontSize = (27.91 * rpx).sp)
                }
            }
            // Pressing it opens the confirm card, which shows the category, subject and balance
            // before anything is launched.
            LotSubmitButton("抽签") { dialogKey.value = "lotConfirmCard" }
        }

        // The host must be an Activity, because the back action casts the context.
        AppTextBar(context, Modifier.align(Alignment.TopCenter), "北风", true, { (context as Activity).finish() }, Color.Transparent, lotCategoryBg)

        // Drawn after the column and AppTextBar, so the overlay covers both and takes their taps
        // while a card is open.
        if (dialogKey.value.isNotEmpty()) {
            // Tapping the dim backdrop closes the open card.
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f))
                    .clickable(interactionSource = interactionSource, indication = null) { dialogKey.value = "" },
                contentAlignment = Alignment.Center,
            ) {
                // Choosing a subject stores it and clears dialogKey in one step, which closes the
                // picker.
                if (dialogKey.value == "lotSubjectSelectCard") {
                    LotSubjectSelectCard(lotSubject.value) {
                        lotSubject.value = it
                        dialogKey.value = ""
                    }
                } else if (dialogKey.value == "lotConfirmCard") {
                    // The balance is read under the Lot key from the collected user state when the
                    // card is drawn.
                    LotConfirmHintCard(
                        Modifier,
                        "是否确认抽取${lotCategoryCardData.name}",
                        "所问之事：${LotRecord.getLotSubjectDesc(lotSubject.value)}，剩余北风解读次数：${user.value.getCurrentBalance("Lot")}",
                        {
                            // The card is closed before the detail screen launches, so returning
                            // here shows no overlay.
                            dialogKey.value = ""
                            // The detail screen gets the subject key and the current page's
                            // category key, not their display text.
                            launchLotDetailActivity(context, LotDetailActivityParameter("", lotSubject.value, lotCategory))
                        },
                        { dialogKey.value = "" },
                    )
                }
            }
        }
    }
}

/**
 * Scale and alpha are applied in graphicsLayer, so they change only how the card is drawn; its
 * layout size stays 532.84 by 789.77 units.
 */
@Composable
fun LotCategoryCard(desc: String, pagerScale: Float, pageAlpha: Float) {
    val rpx = LocalConfiguration.current.screenWidthDp / 750.0
    // Name, description and background all come from LotRecord for the key passed as desc.
    val cardData = LotRecord.getLotCategoryCardData(desc)
    Box(
        modifier = Modifier.width((532.84 * rpx).dp).height((789.77 * rpx).dp)
            .graphicsLayer {
                scaleX = pagerScale
                scaleY = pagerScale
                alpha = pageAlpha
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        Image(painter = painterResource(cardData.cardBg), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = cardData.name,
                fontFamily = KaiShu, color = CTP, fontSize = (48.84 * rpx).sp,
                modifier = Modifier.padding(top = (63.02 * rpx).dp, bottom = (31.26 * rpx).dp),
            )
            Text(
                text = cardData.desc,
                fontFamily = PingFang, color = CTP, fontSize = (27.91 * rpx).sp, lineHeight = (48.8 * rpx).sp,
                modifier = Modifier.width((440.0 * rpx).dp),
            )
        }
    }
}

/**
 * Keeps no selection of its own: selectedSubject only marks which button is current, and each tap
 * goes out through onSelect.
 */
@Composable
private fun LotSubjectSelectCard(selectedSubject: String, onSelect: (String) -> Unit) {
    val rpx = LocalConfiguration.current.screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    // The empty clickable keeps taps on the card from closing it through the backdrop.
    Box(
        modifier = Modifier.width((586.05 * rpx).dp).height((418.6 * rpx).dp)
            .clickable(interactionSource = interactionSource, indication = null) {},
        contentAlignment = Alignment.TopCenter,
    ) {
        Image(painter = painterResource(R.drawable.lot_subject_select_card), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = "请选择所问之事",
                fontFamily = KaiShu, color = CTP, fontSize = (34.88 * rpx).sp,
                modifier = Modifier.padding(top = (41.67 * rpx).dp, bottom = (34.88 * rpx).dp),
            )
            // chunked(3) turns the six subjects into two rows, Academics, Job, Fate and then
            // Sickness, Fortune, Family; a seventh subject would start a third row with one
            // button.
            allLotSubjects.chunked(3).forEach { rowSubjects ->
                Row(
                    modifier = Modifier.width((530.23 * rpx).dp).padding(bottom = (27.91 * rpx).dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Tapping a subject passes its key to onSelect, even when it is already the
                    // selected one.
                    rowSubjects.forEach { subject ->
                        Box(
                            modifier = Modifier.width((167.44 * rpx).dp).height((69.77 * rpx).dp)
                                .clickable(interactionSource = interactionSource, indication = null) { onSelect(subject) },
                            contentAlignment = Alignment.Center,
                        ) {
                            Image(painter = painterResource(R.drawable.lot_subject_item), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                            // The chosen subject is the one drawn in white.
                            Text(
                                text = LotRecord.getLotSubjectDesc(subject),
                                fontFamily = KaiShu, fontSize = (31.4 * rpx).sp, textAlign = TextAlign.Center,
                                color = if (subject == selectedSubject) Color.White else CTP,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sized from the screen ratio: at 360 dp wide, 279.07 by 116.28 units gives about 134 by 56 dp.
 */
@Composable
fun LotSubmitButton(text: String, onClick: () -> Unit) {
    val rpx = LocalConfiguration.current.screenWidthDp / 750.0
    // With a null indication, presses show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // onClick goes straight to clickable, so the caller alone decides what a press does.
    Box(
        modifier = Modifier.width((279.07 * rpx).dp).height((116.28 * rpx).dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(painter = painterResource(R.drawable.lot_submit_button), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        Text(text = text, fontFamily = KaiShu, color = Color.White, fontSize = (34.88 * rpx).sp)
    }
}
