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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.utils.ApplicationCacheUtil
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import java.util.Date

fun launchEditBirthDateActivity(context:Context){
    context.startActivity(createEditBirthDateActivityIntent(context))
}
fun createEditBirthDateActivityIntent(context:Context):Intent{
    return Intent(context,EditBirthDateActivity::class.java)
}

@Composable
fun EditBirthDateScreen(model:EditBirthDateViewModel = viewModel()){
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Every size below is given on a 750-unit-wide layout and scaled by screen width in dp. For
    // example, a 375dp screen gives 0.5, so the title's 62.79 becomes about 31.4sp.
    val scale = screenWidth/750.0
    val statusBarHeight = getTopBarHeight(context)
    val nbHeight = getBottomNavBarHeight(context)
    val iconInteractionSource = remember { MutableInteractionSource() }

    val titleTextSize = 62.79*scale
    val lunarTextSize = 34.88*scale
    val buttonWidth = 652.33*scale
    val buttonHeight = 97.67*scale

    // The cached card is read once when this enters composition. Edits live only in this state
    // until the next button writes them back to the cache.
    val statusCachedPersonInfoEditCardData = remember { mutableStateOf(ApplicationCacheUtil.getCachedPersonInfoEditCardData(context)) }
    val timeNow = Date()

    val selectedLunarDate = model.selectedLunar.collectAsState()

    // Keyed on birthDate, so the lunar text is queried again each time the sheet changes the date.
    // No query is made while the date is empty.
    LaunchedEffect(statusCachedPersonInfoEditCardData.value.birthDate) {
        if(statusCachedPersonInfoEditCardData.value.birthDate.isNotEmpty()){
            model.queryLunarOnlyDate(statusCachedPersonInfoEditCardData.value.reqBirthDate,{},{})
        }
    }



    Box(modifier = Modifier.Companion
        .fillMaxSize(), contentAlignment = Alignment.Companion.TopStart) {
        Image(painter = painterResource(R.drawable.buypage_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The top space clears the status bar and app text bar before the scaled margin is
            // added.
            Spacer(Modifier.height((statusBarHeight + getAppTextBarHeight() + 27.91 * scale).dp))
            Text(text = "你的生日",
                color = Color.Black,
                fontSize = titleTextSize.sp, fontFamily = KaiShu)
            Spacer(Modifier.height((27.91*scale).dp))
            Row(modifier = Modifier
                .height((lunarTextSize*1.2).dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // At most 11 characters are shown so the lunar text fits the one-line row, whose
                // height is 1.2 times the text size.
                Text(text = selectedLunarDate.value.take(11), color = Color.Black,
                    fontSize = lunarTextSize.sp, fontFamily = KaiShu,
                    letterSpacing = (lunarTextSize*0.05).sp)
            }
            Spacer(Modifier.height((97.05 * scale).dp))
            // A copy is edited and then stored, so the state gets a new value and recomposes.
            // Changing the held object in place would not signal a change.
            EditBirthDateSheet(statusCachedPersonInfoEditCardData.value.birthDate, updateDateStr = {
                    it ->
                val data = statusCachedPersonInfoEditCardData.value.copy()
                data.birthDate = it
                statusCachedPersonInfoEditCardData.value = data
            })
            Spacer(Modifier.weight(1f))

            Row(modifier = Modifier
                .width(buttonWidth.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top) {
                Spacer(Modifier.weight(1f))
                // Next is enabled only when birthDate_2 is strictly earlier than timeNow, which is
                // taken fresh on each recomposition.
                if(statusCachedPersonInfoEditCardData.value.birthDate_2.before(timeNow)){
                    Image(painter = painterResource(R.drawable.enter_next_step_ok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(buttonHeight.dp)
                            .clickable(interactionSource = iconInteractionSource, indication = null, onClick = {
                                HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                                ApplicationCacheUtil.saveCachedPersonInfoEditCardData(context,statusCachedPersonInfoEditCardData.value)
                                launchEditBirthHourActivity(context)
                            }),
                        contentScale = ContentScale.FillBounds
                    )
                }else{
                    Image(painter = painterResource(R.drawable.enter_next_step_notok),
                        contentDescription = null,
                        modifier = Modifier
                            .size(buttonHeight.dp),
                        contentScale = ContentScale.FillBounds
                    )
                }

            }
            // The bottom space keeps the button above the navigation bar.
            Spacer(Modifier.height((nbHeight + 26.28*scale).dp))
        }
    }



}
