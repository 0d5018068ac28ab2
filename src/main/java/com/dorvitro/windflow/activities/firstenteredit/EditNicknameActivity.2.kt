package com.dorvitro.windflow.activities.firstenteredit

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil

fun launchEditNicknameActivity(context: Context) {
    context.startActivity(createEditNicknameActivityIntent(context))
}

fun createEditNicknameActivityIntent(context: Context): Intent {
    return Intent(context, EditNicknameActivity::class.java)
}

@Composable
fun EditNicknameScreen() {
    val context = LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Layout sizes are taken from a 750-unit-wide design
    val designScale = screenWidthDp / 750.0
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val topBarHeight = getTopBarHeight(context)
    val bottomNavHeight = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }

    // For a 375dp-wide screen designScale is 0.5, so the title font is about 31.4sp and the input
    // text about 26.2sp.
    val fontSize = designScale * 62.79
    val contentSize = designScale * 52.33

    val buttonWidth = 652.33 * designScale
    val buttonHeight = 97.67 * designScale

    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // The cache is read only on first composition; edits stay in memory until the next-step tap
    // saves them.
    val personInfoEditCardData = remember{
        mutableStateOf(
            ApplicationCacheUtil.getCachedPersonInfoEditCardData(context)
        )
    }
    val density = LocalDensity.current
    val keyboardHeightState = remember { mutableStateOf(0.dp) }
    val keyboardBottom = WindowInsets.ime.getBottom(density)
    // Keyed on the raw pixel inset so the dp height is recomputed each time the keyboard opens,
    // closes or resizes; the bottom spacer grows by this amount to keep the next-step button above
    // the keyboard.
    LaunchedEffect(keyboardBottom){
        keyboardHeightState.value = with(density) { keyboardBottom.toDp() }
    }

    // The key never changes, so focus is requested only once, when the screen first enters
    // composition.
    LaunchedEffect(true) {
        focusRequester.requestFocus()
    }


    // A tap anywhere outside the input clears focus; indication is null so no ripple is drawn.
    Box(modifier = Modifier
        .fillMaxSize()
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { focusManager.clearFocus() }
        )
    ) {
        Image(
            painter = painterResource(id = R.drawable.buypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Places the title below the top bar and app text bar plus a scaled gap.
            Spacer(modifier = Modifier.height((topBarHeight + getAppTextBarHeight() + 27.91 * designScale).dp))
            Text(
                text = "怎么称呼你？",
                color = Color.Black,
                fontSize = fontSize.sp,
                fontFamily = KaiShu
            )

            Spacer(modifier = Modifier.height((27.91 * designScale).dp))

            Text(
                text = "愿闻君子之名，以识高贤",
                color = Color.Black,
                fontSize = (29.65 * designScale).sp,
                fontWeight = FontWeight.Normal,
                fontFamily = PingFang
            )


            Spacer(modifier = Modifier.height((97.05 * designScale).dp))

            // Each edit assigns a fresh copy instead of mutating the held object, so the state
            // gets a new value and recomposes; pasted text longer than 10 characters is cut, e.g.
            // 12 characters keep only the first 10.
            CustomInput(
                modifier = Modifier.focusRequester(focusRequester),
                width = (680.23 * designScale).dp,
                value = personInfoEditCardData.value.nickname,
                onValueChange = { input ->
                        // Nickname is limited to 10 characters
                        personInfoEditCardData.value = personInfoEditCardData.value.copy()
                            .also { it.nickname = input.take(10) }
                },
                placeholder = "你的昵称",
                textStyle = TextStyle(color = Color.Black, fontSize = contentSize.sp, fontFamily = KaiShu, textAlign = TextAlign.Center),
                placeholderStyle = TextStyle(color = Color(0xFFCCCCCC), fontSize = contentSize.sp, fontFamily = KaiShu, textAlign = TextAlign.Center)
            )

            // Takes all leftover height, pushing the button row to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                modifier = Modifier.width(buttonWidth.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Pushes the button to the right edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                // With an empty nickname the greyed image shows and taps do nothing; otherwise the
                // data is cached before the gender screen is launched.
                Image(
                    painter = painterResource(id = if (personInfoEditCardData.value.nickname.isEmpty()) R.drawable.enter_next_step_notok else R.drawable.enter_next_step_ok),
                    contentDescription = null,
                    modifier = Modifier
                        .size(buttonHeight.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                if (personInfoEditCardData.value.nickname.isNotEmpty()){
                                    HapticFeedbackUtil.performHapticFeedback(
                                        context,
                                        HapticFeedbackUtil.ImpactStyle.MEDIUM
                                    )
                                    ApplicationCacheUtil.saveCachedPersonInfoEditCardData(
                                        context,
                                        personInfoEditCardData.value
                                    )
                                    launchEditGenderActivity(context)
                                }
                            }
                        ),
                    contentScale = ContentScale.FillBounds
                )
            }


            // Reserves the navigation bar, a scaled margin and the current keyboard height.
            Spacer(modifier = Modifier.height((bottomNavHeight + 26.28 * designScale).dp + keyboardHeightState.value))
        }
    }

}
