/*
 * Renders one page of the chat-entry pager: a column per character with its figure, avatar, name,
 * hint bubble and intro sentences. The public page composable only turns off overscroll and
 * forwards its arguments to the private content composable. The page index picks the
 * ChatCharacter, whose drawables and app-config intro sentences are used, and also picks the
 * entries of the parallel name, hint-width and hint-text lists. Sizes are design units multiplied
 * by rpx to give dp or sp. The column reserves space at the top and bottom for bars drawn over the
 * pager.
 */
package com.dorvitro.windflow.activities.chatenter

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.core.model.system.AppConfig
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight

/**
 * Takes the values every page shares, so the same call renders whichever page index the pager
 * asks for.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatEnterPage(
    index: Int,
    rpx: Double,
    bottomPadding: Double,
    enterAvatarSize: Double,
    characterNames: List<String>,
    hintBoxWidths: List<Double>,
    hintBoxHeight: Double,
    characterHintTexts: List<String>,
    systemConfig: AppConfig,
) {
    // Overscroll effect is disabled for the pager page content
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null,
    ) {
        // Arguments pass through unchanged; only the overscroll setting around them differs.
        ChatEnterPagerContent(
            index = index,
            rpx = rpx,
            bottomPadding = bottomPadding,
            enterAvatarSize = enterAvatarSize,
            characterNames = characterNames,
            hintBoxWidths = hintBoxWidths,
            hintBoxHeight = hintBoxHeight,
            characterHintTexts = characterHintTexts,
            systemConfig = systemConfig
        )
    }
}

// One character's page: its figure, then the avatar, name and hint box, then its intro sentences.
@Composable
private fun ChatEnterPagerContent(
    index: Int,
    rpx: Double,
    bottomPadding: Double,
    enterAvatarSize: Double,
    characterNames: List<String>,
    hintBoxWidths: List<Double>,
    hintBoxHeight: Double,
    characterHintTexts: List<String>,
    systemConfig: AppConfig,
) {
    // The same index feeds fromIndex and is used to read characterNames, hintBoxWidths and
    // characterHintTexts, so every list must have an entry for each page index or reading it
    // throws.
    val character = ChatCharacter.fromIndex(index)
    // This when has no else branch, so it must cover every ChatCharacter; adding a character needs
    // a branch here and its intro sentences in eastPageConfig.
    val introSentences = when (character) {
        ChatCharacter.FEIFEI -> systemConfig.eastPageConfig.feifeiIntroSentences
        ChatCharacter.FEIPENG -> systemConfig.eastPageConfig.feipengIntroSentences
        ChatCharacter.FEILIAN -> systemConfig.eastPageConfig.feilianIntroSentences
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title bar is drawn over the pager, so the page starts below it.
        Spacer(modifier = Modifier.height((getTopBarHeight(LocalContext.current) + getAppTextBarHeight()).dp))
        // Weight 1f gives the figure whatever height is left after the fixed spacers, row and
        // texts, and Fit scales the image within that space without cropping it.
        Image(
            painter = painterResource(character.getChatCharacterEnterMain()),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentScale = ContentScale.Fit
        )
        // Example: with rpx 0.5 this gap is 27.91 × 0.5 ≈ 13.96 dp; every size in the column
        // scales the same way.
        Spacer(modifier = Modifier.height((27.91 * rpx).dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy((13.95 * rpx).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(character.getChatCharacterEnterAvatar()),
                contentDescription = null,
                modifier = Modifier.size(enterAvatarSize.dp),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = characterNames[index],
                color = Color.Black,
                fontSize = (48.84 * rpx).sp,
                fontFamily = KaiShu
            )
            // The width is read per character from hintBoxWidths, so each bubble can differ in
            // width while the height is shared; FillBounds stretches the bubble image to fill that
            // box.
            Box(
                modifier = Modifier
                    .width(hintBoxWidths[index].dp)
                    .height(hintBoxHeight.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(character.getChatCharacterEnterHint()),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // Because it is drawn after the image inside the Box, the text sits on top of the
                // bubble, centred.
                Text(
                    text = characterHintTexts[index],
                    color = Color(0xFF63A54F),
                    fontSize = (24.42 * rpx).sp,
                    fontFamily = PingFang
                )
            }
        }
        Spacer(modifier = Modifier.height((20.93 * rpx).dp))
        // Each sentence becomes its own Text at 60% black; an empty list adds nothing before the
        // bottom spacer.
        introSentences.forEach { sentence ->
            Text(
                text = sentence,
                color = Color.Black.copy(alpha = 0.6f),
                fontSize = (27.91 * rpx).sp,
                lineHeight = (47.09 * rpx).sp,
                fontFamily = PingFang
            )
        }
        // Keeps the page clear of the dots, cost line and button drawn over the pager's bottom
        // (284.88 design units of them, plus a gap) and of the navigation bar.
        Spacer(modifier = Modifier.height((344.88 * rpx).dp + bottomPadding.dp))
    }
}
