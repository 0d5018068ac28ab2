/*
 * Draws one entry card for the home screen, scaled from a 750-unit-wide design to the current
 * screen width. A background image fills the whole card. A fixed-width column on the left stacks
 * the title, poem, reference, haiku and intro texts. The bottom of the column shows either a
 * tappable button that calls onClick or a plain label, depending on isAvailable.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.ShuTi

/**
 * Every size below is a design value times scale, so the card keeps its proportions on any screen
 * width; onClick is called only when isAvailable is true.
 */
@Composable
fun HomeWindEnterCard(
    modifier: Modifier = Modifier,
    title: String,
    poem: String,
    poemReference: String,
    haiku: String,
    intro: String,
    imageRes: Int,
    isAvailable: Boolean,
    onClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    // This is the ratio of the screen width to the 750-unit design width. For example, on a 375 dp
    // screen scale is 0.5, so the card becomes about 268.6 by 408.1 dp.
    val scale = configuration.screenWidthDp / 750.0
    // 按钮点击交互源
    val iconInteractionSource = remember { MutableInteractionSource() }

    // The card's size comes only from the width and height set here. The caller's modifier is
    // applied first, so its own size settings can also constrain the card.
    Box(
        modifier
            .width((537.21 * scale).dp)
            .height((816.28 * scale).dp),
    ) {
        // FillBounds stretches the artwork to exactly the card size and ignores its aspect ratio,
        // so the drawable should match the 537.21 by 816.28 proportion.
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier
                .width((537.21 * scale).dp)
                .height((816.28 * scale).dp),
            contentScale = ContentScale.FillBounds
        )
        // All text wraps within this 331.4-unit width. Because the column holds a weighted Spacer,
        // it takes the full card height it is given, which lets the bottom element sit at the
        // card's lower edge.
        Column(
            Modifier
                .padding(start = (42.26 * scale).dp)
                .width((331.4 * scale).dp)
                .align(Alignment.TopStart)
        ) {
            // The top padding moves the title down from the card edge, and the bottom padding
            // separates it from the poem.
            Text(
                text = title,
                color = Color.Black,
                fontSize = (52.33 * scale).sp,
                fontFamily = KaiShu,
                modifier = Modifier
                    .padding(top = (48.49 * scale).dp, bottom = (22.95 * scale).dp)
                    .width((331.4 * scale).dp),
                lineHeight = (62.80 * scale).sp
            )
            // Letter spacing is 5% of the font size: 27.91 × 0.05 = 1.3955 design units, scaled
            // the same way as everything else.
            Text(
                text = poem,
                color = Color.Black,
                fontSize = (27.91 * scale).sp,
                fontFamily = ShuTi,
                modifier = Modifier
                    .padding(bottom = (10.30 * scale).dp)
                    .width((331.4 * scale).dp),
                lineHeight = (34.90 * scale).sp,
                letterSpacing = (1.3955 * scale).sp,
            )
            // The reference uses a smaller font with the same 5% spacing rule: 20.93 × 0.05 =
            // 1.0465.
            Text(
                text = poemReference,
                color = Color.Black,
                fontSize = (20.93 * scale).sp,
                fontFamily = ShuTi,
                modifier = Modifier
                    .padding(bottom = (27.98 * scale).dp)
                    .width((331.4 * scale).dp),
                lineHeight = (34.90 * scale).sp,
                letterSpacing = (1.0465 * scale).sp,
            )
            Text(
                text = haiku,
                color = Color.Black,
                fontSize = (27.91 * scale).sp,
                fontFamily = ShuTi,
                modifier = Modifier
                    .padding(bottom = (20.63 * scale).dp)
                    .width((331.4 * scale).dp),
                lineHeight = (41.90 * scale).sp,
                letterSpacing = (1.3955 * scale).sp,
            )
            // The intro is grey and medium weight, with a taller line height than the texts above
            // it.
            Text(
                text = intro,
                color = Color(0xFF666666),
                fontSize = (27.91 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                modifier = Modifier
                    .width((331.4 * scale).dp),
                lineHeight = (48.80 * scale).sp,
                letterSpacing = (1.3955 * scale).sp,
            )
            // The Spacer takes all leftover height, so the button or label below is pushed to the
            // bottom whatever the text length.
            Spacer(modifier = Modifier.weight(1f))
            // Only one of the two bottom elements is composed, and only the first one can be
            // tapped.
            if (isAvailable) {
                // Only this button area reacts to taps, not the whole card. With the indication
                // set to null, a press shows no ripple.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = (43.16 * scale).dp)
                        .width((265.12 * scale).dp)
                        .height((80.23 * scale).dp)
                        .clickable(
                            //关闭点击动效
                            indication = null,
                            interactionSource = iconInteractionSource,
                            onClick = { onClick() }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.home_wind_enter_button),
                        contentDescription = null,
                        modifier = Modifier
                            .width((265.12 * scale).dp)
                            .height((80.23 * scale).dp),
                        contentScale = ContentScale.FillBounds
                    )
                    // The label is centered over the button image by the Box's contentAlignment.
                    Text(
                        text = "听风",
                        color = CTP,
                        fontSize = (31.40 * scale).sp,
                        fontFamily = KaiShu
                    )
                }
            } else {
                // This shows in place of the button when isAvailable is false; it has no click
                // handler, so tapping it does nothing.
                Text(
                    text = "敬请期待",
                    color = CTP,
                    fontSize = (31.40 * scale).sp,
                    fontFamily = KaiShu,
                    modifier = Modifier
                        .padding(bottom = (45.09 * scale).dp)
                        .align(Alignment.CenterHorizontally),
                    lineHeight = (34.90 * scale).sp
                )
            }
        }


    }

}
