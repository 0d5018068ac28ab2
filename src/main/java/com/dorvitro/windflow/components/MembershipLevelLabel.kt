/*
 * Draws a small membership badge whose look is chosen by the member level string, with the level's
 * description text centred on it. Every size is scaled from the screen width in dp against a
 * 750-unit design, then by the caller's scale factor. The normal level gets a bordered rounded
 * rectangle, while the yearly, monthly and quarterly levels stretch a drawable behind the text.
 * Any level string outside the four matched values emits nothing, so the badge takes no space.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.user.MembershipInfo
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu

/**
 * The scale parameter multiplies every size after screen scaling, so 1.0 keeps the design
 * proportions and 0.5 halves width, height, corner radius and font size together.
 */
@Composable
fun MembershipLevelLabel(
    modifier: Modifier = Modifier,
    membershipInfo: MembershipInfo,
    scale: Double = 1.0
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // screenWidthDp is an Int, but dividing by 750.0 keeps the fraction: on a 375 dp screen
    // widthScale is 0.5, not 0.
    val screenWidth = configuration.screenWidthDp
    // Sizes are laid out against a 750-unit-wide design
    val widthScale = screenWidth / 750.0

    // The match is exact and case-sensitive, and the when has no else branch, so an unknown or
    // differently spelled level renders nothing.
    when (membershipInfo.memberLevel) {
        "MemberNormal" -> {
            // 会员等级(图标)背景 - 通用
            val containerWidth = (136.86 * widthScale * scale).toFloat()
            // All four branches share this height and only the width changes per level; at
            // widthScale 0.5 and scale 1.0 the normal badge is 68.43 by about 26.17 dp.
            val containerHeight = (52.33 * widthScale * scale).toFloat()
            // The corner radius scales with the same factors, so the rounding stays in proportion
            // when the badge shrinks.
            val cornerRadius = (13.95 * widthScale * scale).toFloat()

            // Background and border use the same rounded shape so the fill does not spill past the
            // outline, and the border comes after the background so it is drawn on top of the
            // fill.
            Box(
                modifier = modifier
                    .width(containerWidth.dp)
                    .height(containerHeight.dp)
                    .background(
                        color = Color(0xFFFFFBF3),
                        shape = RoundedCornerShape(cornerRadius.dp)
                    )
                    .border(
                        width = getBorderWidth().toFloat().dp,
                        color = Color(0xFFE2CB99),
                        shape = RoundedCornerShape(cornerRadius.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The font size follows the same factors as the box; at widthScale 0.5 and scale
                // 1.0 it is 15.7 sp.
                Text(
                    text = membershipInfo.memberLevelDescription,
                    color = CTP,
                    fontSize = (widthScale * 31.4 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = KaiShu
                )
            }
        }

        "MemberYearly" -> {
            // The yearly badge is the widest of the four at 205.9 design units.
            val containerWidth = (205.9 * widthScale * scale).toFloat()
            val containerHeight = (52.33 * widthScale * scale).toFloat()

            // Only this outer Box receives the caller's modifier; the Image below starts from a
            // fresh Modifier, so anything the caller attached is not applied twice.
            Box(
                modifier = modifier
                    .width(containerWidth.dp)
                    .height(containerHeight.dp),
                contentAlignment = Alignment.Center
            ) {
                // 背景图
                val bgImage = painterResource(id = R.drawable.membership_box_yearly)
                // FillBounds stretches the drawable to exactly the container size, ignoring its
                // own aspect ratio; the null description leaves it out of accessibility, so the
                // Text carries the meaning.
                Image(
                    painter = bgImage,
                    contentDescription = null,
                    modifier = Modifier
                        .width(containerWidth.dp)
                        .height(containerHeight.dp),
                    contentScale = ContentScale.FillBounds
                )
                // Declared after the Image, so the Box draws the text on top of the background
                // picture.
                Text(
                    text = membershipInfo.memberLevelDescription,
                    color = CTP,
                    fontSize = (widthScale * 31.4 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = KaiShu
                )
            }
        }

        "MemberMonthly" -> {
            // The monthly badge uses the same layout as the yearly one, only narrower at 143.02
            // units and with its own drawable.
            val containerWidth = (143.02 * widthScale * scale).toFloat()
            val containerHeight = (52.33 * widthScale * scale).toFloat()

            Box(
                modifier = modifier
                    .width(containerWidth.dp)
                    .height(containerHeight.dp),
                contentAlignment = Alignment.Center
            ){
                // painterResource is called inside the branch, so only the drawable for the
                // current level is loaded.
                val bgImage = painterResource(id = R.drawable.membership_box_monthly)
                Image(
                    painter = bgImage,
                    contentDescription = null,
                    modifier = Modifier
                        .width(containerWidth.dp)
                        .height(containerHeight.dp),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = membershipInfo.memberLevelDescription,
                    color = CTP,
                    fontSize = (widthScale * 31.4 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = KaiShu
                )
            }
        }

        "MemberQuarterly" -> {
            // 151 is an Int literal, but multiplying by the Double widthScale yields a Double, as
            // in the other branches.
            val containerWidth = (151 * widthScale * scale).toFloat()
            val containerHeight = (52.33 * widthScale * scale).toFloat()

            Box(
                modifier = modifier
                    .width(containerWidth.dp)
                    .height(containerHeight.dp),
                contentAlignment = Alignment.Center
            ){
                val bgImage = painterResource(id = R.drawable.membership_box_quarterly)
                Image(
                    painter = bgImage,
                    contentDescription = null,
                    modifier = Modifier
                        .width(containerWidth.dp)
                        .height(containerHeight.dp),
                    contentScale = ContentScale.FillBounds
                )
                Text(
                    text = membershipInfo.memberLevelDescription,
                    color = CTP,
                    fontSize = (widthScale * 31.4 * scale).sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = KaiShu
                )
            }
        }
    }
}
