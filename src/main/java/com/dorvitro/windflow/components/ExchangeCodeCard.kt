/*
 * Draws a fixed-layout dialog card where the user types a code and then confirms or cancels, and
 * passes the typed text to the caller on confirm. Every size is a design value multiplied by the
 * screen width in dp divided by 750, so the card keeps its proportions on any screen width. The
 * typed text lives in local remembered state and reaches the caller only through confirmClick,
 * after a check that it is not empty. The caller's modifier applies only to the outer box, so the
 * caller places the card, for example by centring it in an overlay.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.LoginFormPlaceholderColor
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus

// 邀请码输入弹窗UI
@Composable
fun ExchangeCodeCard(
    modifier: Modifier,
    confirmClick: (code: String) -> Unit,
    cancelClick: () -> Unit,
    confirmText: String = "确认",
    cancelText: String = "取消",
) {
    val context = LocalContext.current
    // Despite its name, this holds the screen width in dp, not a density factor.
    val density = LocalConfiguration.current.screenWidthDp
    // On a 375 dp wide screen the ratio is 0.5, so the card width 586.05 becomes about 293 dp.
    val ratio = density / 750.0
    // 邀请码
    val whCode = remember { mutableStateOf("") }
    // 点击交互
    val interactionSource = remember { MutableInteractionSource() }
    // 宽度
    val dialogWidth = (586.05 * ratio).toFloat()
    // 高度
    val dialogHeight = (397.67 * ratio).toFloat()
    // One corner radius is shared by the card, the input frame and both buttons, and it also sets
    // the shadow blur.
    val radius = (13.95 * ratio).toFloat()
    // The clickable with an empty action takes taps that land on the card, so they are not passed
    // to whatever lies behind it. The same interaction source is shared with both buttons, and
    // every indication is null, so no press ripple is drawn.
    Box(
        modifier = modifier
            .width(dialogWidth.dp)
            .height(dialogHeight.dp)
            // 阴影
            .shadowsPlus(
                shape = RoundedCornerShape(radius.dp),
                offset = DpOffset(0.dp, (6.98 * ratio).toFloat().dp),
                radius = (radius).dp,
                color = Color(0, 0, 0, 31)
            )
            .clickable(
                indication = null,
                interactionSource = interactionSource
            ) { },
        contentAlignment = Alignment.TopStart
    ) {
        // The background image is declared first, so it is drawn under the column that follows.
        // FillBounds stretches it to the card size whatever the image's own aspect ratio.
        Image(
            modifier = Modifier
                .width(dialogWidth.dp)
                .height(dialogHeight.dp),
            painter = painterResource(R.drawable.exchange_code_card_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds
        )
        // The title, input frame and button row stack from the top. At the default font scale they
        // take about 340.82 of the 397.67 design units of height, which leaves about 56.85 units
        // empty at the bottom.
        Column(
            modifier = Modifier
                .width(dialogWidth.dp)
                .height(dialogHeight.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top and bottom padding set the gaps above the title and between the title and
            // the input frame.
            Text(
                modifier = Modifier.padding(
                    top = (41.86 * ratio).toFloat().dp,
                    bottom = (27.04 * ratio).toFloat().dp
                ),
                text = "邀请码",
                color = CTP,
                fontSize = (31.4 * ratio).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang,
                lineHeight = (52.3 * ratio).sp
            )
            // The frame is 502.33 units wide, the same as the button row, so the two line up. The
            // narrower input inside it is centred, which leaves a margin on each side.
            Box(
                modifier = Modifier
                    .padding(
                        bottom = (48.58 * ratio).toFloat().dp
                    )
                    .width((502.33 * ratio).toFloat().dp)
                    .height((90.81 * ratio).toFloat().dp)
                    .border(
                        width = getBorderWidth().dp,
                        color = Color(0xFFECDCB8),
                        shape = RoundedCornerShape(radius.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Line breaks are removed from every edit before it is stored, so the code is
                // always a single line, including text that is pasted in.
                CustomInput(
                    modifier = Modifier,
                    width = (443.03 * ratio).toFloat().dp,
                    value = whCode.value,
                    onValueChange = { whCode.value = it.replace("\n", "") },
                    placeholder = "请输入分享的邀请码以获得奖励",
                    textStyle = TextStyle(
                        fontFamily = PingFang,
                        fontSize = (27.91 * ratio).sp,
                        color = CTP,
                    ),
                    placeholderStyle = TextStyle(
                        fontFamily = PingFang,
                        fontSize = (27.91 * ratio).sp,
                        color = LoginFormPlaceholderColor
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                )
            }
            // Each button is 240.7 units wide. SpaceBetween puts the leftover 502.33 minus 481.4,
            // about 20.93 units, between the two buttons.
            Row(
                modifier = Modifier
                    .width((502.33 * ratio).toFloat().dp)
                    .height((80.23 * ratio).toFloat().dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the confirm button, drawn with a warmer fill and border than the cancel
                // button.
                Box(
                    modifier = Modifier
                        .width((240.7 * ratio).toFloat().dp)
                        .height((80.23 * ratio).toFloat().dp)
                        .background(
                            color = Color(0xFFFFFBF3),
                            shape = RoundedCornerShape(radius.dp)
                        )
                        .border(
                            width = getBorderWidth().dp,
                            color = Color(0xFFE2CB99),
                            shape = RoundedCornerShape(radius.dp)
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Only a zero-length code is blocked here. Any other text is sent to
                            // the caller exactly as typed.
                            if (whCode.value.isEmpty()) {
                                // The card stays open with its text kept, and the user is asked to
                                // enter a code.
                                toastCenter(context, "请输入邀请码")
                            } else {
                                // The card does not close or clear itself here. Closing it is left
                                // to the caller's callback.
                                confirmClick(whCode.value)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Both button labels use the same size and weight. Only the text, set by the
                    // caller or by the defaults, differs between them.
                    Text(
                        text = confirmText,
                        color = CTP,
                        fontSize = (27.91 * ratio).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang
                    )
                }
                // This is the cancel button. Its click is passed straight to the caller, without
                // checking or clearing the typed code.
                Box(
                    modifier = Modifier
                        .width((240.7 * ratio).toFloat().dp)
                        .height((80.23 * ratio).toFloat().dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(radius.dp)
                        )
                        .border(
                            width = getBorderWidth().dp,
                            color = Color(0x1E482209),
                            shape = RoundedCornerShape(radius.dp)
                        )
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = cancelClick
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The cancel label is drawn the same way as the confirm label.
                    Text(
                        text = cancelText,
                        color = CTP,
                        fontSize = (27.91 * ratio).sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = PingFang
                    )
                }
            }
        }
    }
}
