package com.dorvitro.windflow.activities.main

import android.Manifest
import android.os.Build
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.about.launchAboutActivity
import com.dorvitro.windflow.activities.buy.launchBuyActivity
import com.dorvitro.windflow.activities.exchangecode.launchExchangeCodeActivity
import com.dorvitro.windflow.activities.opinion.launchOpinionSubmitActivity
import com.dorvitro.windflow.activities.record.launchRecordHistoryActivity
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.MembershipLevelLabel
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.SystemUtil

// Profile page: user header card, numerology panel and the operation grid.
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PersonScreen(
    viewModel: MainViewModel,
    user: User,
    setPageHoverCard: (String) -> Unit,
    pickAvatar: () -> Unit,
) {
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeightDp: Int = LocalConfiguration.current.screenHeightDp
    // All sizes here are design units from a 750-wide layout times scale, which is screen width in
    // dp over 750. On a 375dp-wide screen scale is 0.5, so the 122.09 avatar becomes about 61dp.
    // screenWidth is an Int, but dividing by the Double keeps the fraction.
    val figmaDesignWidth = 750.0
    //以横坐标为缩放标准
    val scale = screenWidth / figmaDesignWidth

    getTopBarHeight(context)
    getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val clickAvatarNotScale = 122.09
    val clickAvatarSize = clickAvatarNotScale * scale
    val clickAvatarSizeDp = clickAvatarSize.dp
    // Android 13 (TIRAMISU) replaced READ_EXTERNAL_STORAGE with READ_MEDIA_IMAGES for reading
    // images. Asking for the old permission there no longer grants access to the picker's source.
    val pickerLauncherPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    // This flag is read from app config on each composition and decides which layout the balance
    // row uses.
    val isNeedDowngradeNorthWind =
        SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()

    val sectionSpacing = (21 * scale).dp
    val cornerRadius = (27.91 * scale).dp
    val cardShape = RoundedCornerShape(cornerRadius)
    val blurRadius = (6.98 * scale).dp
    val shadowColor = Color.Black.copy(alpha = 0.04f)
    val shadowOffset = DpOffset(0.dp, (3.49 * scale).dp)
    // Font sizes are built as sp from the same scale. The user's font-size setting therefore still
    // applies on top of the width scaling.
    val textSize = (27.91 * scale).sp
    val textColor = Color(0xFF986D50)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFFF9F0)),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTextBar(context, Modifier, "信风", false, {})
            Spacer(modifier = Modifier.height(sectionSpacing))

            // 用户信息卡片
            val cardHeight = 261.93 * scale
            // The card splits into a white upper area and a cream lower area. Lower height is
            // 261.93 - 191.86 = 70.07 units, about 35dp at scale 0.5.
            val aboveHeight = 191.86 * scale // 上半区域高度
            val below = cardHeight - aboveHeight // 下半区域高度
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(cardHeight.dp)
                    .shadowsPlus(
                        radius = blurRadius,
                        color = shadowColor,
                        shape = cardShape,
                        offset = shadowOffset
                    )
            ) {
                // The clip sits on the inner Column so that the white upper row and the cream
                // lower row follow the rounded corners. The shadow is on the outer Box with the
                // same shape, so the clip does not cut it off.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(cornerRadius))
                ) {
                    Row(
                        modifier = Modifier
                            .width(getSectionWidth().dp)
                            .height(aboveHeight.dp)
                            .background(Color.White),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width((34.88 * scale).dp))
                        // The avatar has its own interaction source, separate from the one used by
                        // the profile-completion button. Without this the two would share press
                        // state.
                        val avatarInteractionSource = remember { MutableInteractionSource() }
                        // The shape radius is half the avatar size, which makes the surface a
                        // circle.
                        Surface(
                            modifier = Modifier
                                .size(clickAvatarSizeDp)
                                .clickable(
                                    interactionSource = avatarInteractionSource,
                                    indication = null
                                ) {
                                    // The permission set chosen above for this API level is passed
                                    // along with the picker and hover-card callbacks.
                                    checkAvatarPermission(
                                        pickerLauncherPermissions,
                                        pickAvatar,
                                        setPageHoverCard,
                                        context
                                    )
                                },
                            shape = RoundedCornerShape(clickAvatarSizeDp / 2)
                        ) {
                            GlideImage(
                                model = user.avatar,
                                contentDescription = null,
                                modifier = Modifier.size(clickAvatarSizeDp),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        // cornerRadius (27.91 units) is reused here as the horizontal gap between
                        // avatar and text.
                        Spacer(modifier = Modifier.width(cornerRadius))
                        Column(
                            modifier = Modifier
                        )
                        {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MembershipLevelLabel(
                                    modifier = Modifier,
                                    MembershipInfo = user.membershipInfo,
                                    scaleRatio = 0.8414012738853505
                                )
                                Spacer(modifier = Modifier.width((12.91 * scale).dp))
                                // The expiry line is shown only for levels other than
                                // "MemberNormal" that have a non-empty expirationDate. Normal
                                // members and members without a date show the label alone.
                                if (user.membershipInfo.memberLevel != "MemberNormal" && user.membershipInfo.expirationDate.isNotEmpty()) {
                                    Text(
                                        text = user.membershipExpirationDate + "到期",
                                        color = textColor,
                                        fontSize = (26.42 * scale).sp,
                                        fontFamily = ShuTi
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height((12.91 * scale).dp))
                            Text(
                                text = user.nickname,
                                color = CTP,
                                fontSize = (41.86 * scale).sp,
                                fontFamily = KaiShu
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    Row(
                        modifier = Modifier
                            .width(getSectionWidth().dp)
                            .height(below.dp)
                            .background(Color(0xFFFFF0D6)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With the downgrade flag only the Fengling balance is shown, left-aligned
                        // after a fixed gap. Otherwise both balances sit as a centred pair split
                        // by a divider, with weighted spacers on both ends doing the centring.
                        if (isNeedDowngradeNorthWind) {
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            Text(
                                text = "可用风翎：${user.getCurrentBalance("Fengling")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        } else {
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = "可用风翎：${user.getCurrentBalance("Fengling")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            // The divider spans the full lower row height, at borderWidth wide.
                            Box(
                                modifier = Modifier
                                    .width(getBorderWidth().dp)
                                    .height(below.dp)
                                    .background(Color(0xFFF0E1C9))
                            )
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            Text(
                                text = "北风解读次数：${user.getCurrentBalance("Lot")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(sectionSpacing))

            // 八字命盘卡片
            val numerologyCardHeight = 453.49 * scale
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(numerologyCardHeight.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.numerology_panel_main),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(numerologyCardHeight.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .shadowsPlus(
                            radius = blurRadius,
                            color = shadowColor,
                            shape = RoundedCornerShape(cornerRadius),
                            offset = shadowOffset
                        ),
                    contentScale = ContentScale.FillBounds
                )
                // The button is only composed while there is no numerology data. It is drawn under
                // the Column declared after it in this Box. That Column sets no click handling, so
                // taps still reach the button.
                if (user.numerologyDataStr.isEmpty()) {
                    val buttonCorner = (13.95 * scale).dp
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width((335.72 * scale).dp)
                            .height((69.86 * scale).dp)
                            .background(
                                Color(0xFFFFFBF3),
                                shape = RoundedCornerShape(buttonCorner)
                            )
                            .border(
                                getBorderWidth().dp,
                                Color(0xFFE2CB99),
                                shape = RoundedCornerShape(buttonCorner)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                if (user.numerologyDataStr.isEmpty()) {
                                    setPageHoverCard("personInfoEditCard")
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "完善个人信息",
                            color = CTP,
                            fontSize = textSize,
                            fontFamily = KaiShu
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(numerologyCardHeight.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height((38.885 * scale).dp))
                    val numerologyWidth = 624.42 * scale
                    Text(
                        text = "八字命盘",
                        modifier = Modifier.width(numerologyWidth.dp),
                        color = CTP,
                        fontSize = textSize,
                        fontFamily = KaiShu,
                        lineHeight = textSize
                    )
                    Spacer(modifier = Modifier.height((13.86 * scale).dp))
                    Column(
                        modifier = Modifier.width(numerologyWidth.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // numerologyData is only read when numerologyDataStr is non-empty. With no
                        // data the panel shows just its title and the button above.
                        if (user.numerologyDataStr.isNotEmpty()) {
                            // The Gregorian date and lunar birth hour are joined with no separator
                            // between them.
                            NumerologyItem(
                                "公历:",
                                user.numerologyData.gregorianBirthDate + user.numerologyData.lunarBirthHour
                            )
                            NumerologyItem("农历:", user.numerologyData.lunarBirthDate)
                            NumerologyItem("干支:", user.numerologyData.stemsAndBranches)
                            NumerologyItem("五行:", user.numerologyData.fiveElements)
                            // The Na Yin elements and the five-element balance share one row.
                            NumerologyItem(
                                "纳音:",
                                user.numerologyData.naYinFiveElements + " 五行平衡: " + user.numerologyData.fiveElementsBalance
                            )
                            NumerologyItem("命局:", user.numerologyData.fateSituation)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height((20.56 * scale).dp))

            // 功能操作卡片
            val operationCardHeight = 425.58 * scale
            val operationWidth = 548.95 * scale
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(operationCardHeight.dp)
                    .clip(RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.function_panel_main),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(operationCardHeight.dp)
                        .shadowsPlus(
                            radius = blurRadius,
                            color = shadowColor,
                            shape = RoundedCornerShape(cornerRadius),
                            offset = shadowOffset
                        ),
                    contentScale = ContentScale.FillBounds,
                )
                // SpaceBetween over a fixed 328.02-unit height pins the first row to the top and
                // the second to the bottom. The offset lifts the grid by 12 units when drawn
                // without changing its measured size.
                Column(
                    modifier = Modifier
                        .width(operationWidth.dp)
                        .height((328.02 * scale).dp)
                        .offset(y = (-12 * scale).dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // SpaceBetween across operationWidth puts the outer items on the row edges and
                    // the middle one centred. This keeps the two rows aligned in columns.
                    Row(
                        modifier = Modifier.width(operationWidth.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PersonOperationItem(
                            R.drawable.op_history_icon,
                            "听风记录",
                            onClick = { launchRecordHistoryActivity(context) }
                        )
                        // Only the membership item passes a colour; the others use the item's
                        // default.
                        PersonOperationItem(
                            R.drawable.op_buy_icon,
                            "信风会员",
                            Color(0xFFFAC03B),
                            onClick = { launchBuyActivity(context) }
                        )
                        // This uses the same hover card key as the profile-completion button, so
                        // both open one edit card. The key strings have to stay identical.
                        PersonOperationItem(
                            R.drawable.op_info_edit_icon,
                            "信息修改",
                            onClick = { setPageHoverCard("personInfoEditCard") }
                        )
                    }
                    Row(
                        modifier = Modifier.width(operationWidth.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PersonOperationItem(
                            R.drawable.op_opinion_icon,
                            "问题反馈",
                            onClick = { launchOpinionSubmitActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_about_icon,
                            "关于",
                            onClick = { launchAboutActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_exchange_icon,
                            "邀请好友",
                            onClick = { launchExchangeCodeActivity(context) }
                        )
                    }
                }
            }
        }
    }
}
