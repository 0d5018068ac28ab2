/*
 * Renders one message from the current user: a right-aligned header with the user's nickname and
 * round avatar, and below it a green bubble holding the message text. Every size is a design value
 * multiplied by screenWidthDp / 750, so the layout grows and shrinks with screen width. For
 * example, on a 375 dp screen the scale is 0.5 and the column is about 340 dp wide. ChatUserMsgBox
 * reads the name and avatar from AccountUtil.user and hands the text to ChatUserMsgTextBox, which
 * works out the same scale by itself.
 */
package com.dorvitro.windflow.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dorvitro.windflow.core.model.chat.ChatMsg
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.AccountUtil

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChatUserMsgBox(chatMsg: ChatMsg) {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Dividing by 750.0 makes this a Double division; with 750 the integer result would be 0 on
    // any screen narrower than 750 dp.
    val scale = screenWidth / 750.0
    val avatarSize = 48.84 * scale

    // Alignment.End pushes both the header and the bubble to the right edge of this fixed-width
    // column.
    Column(
        modifier = Modifier
            .width((680.23 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        //name
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = AccountUtil.user.nickname,
                color = Color.Black,
                fontSize = (24.42 * scale).sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )

            Surface(
                modifier = Modifier
                    .padding(start = (13.95 * scale).dp)
                    .size(avatarSize.dp),
                shape = RoundedCornerShape(avatarSize.dp / 2),
            ) {
                GlideImage(
                    AccountUtil.user.avatar,
                    contentDescription = null,
                    modifier = Modifier.size(avatarSize.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
        }

        // Only msgSections[0] is shown below, so a message needs at least one section.
        Spacer(modifier = Modifier.height((20.95 * scale).dp))

        //message text
        ChatUserMsgTextBox(chatMsg.msgSections[0].textSection.displayText)
    }
}

@Composable
fun ChatUserMsgTextBox(text: String){
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val scale = screenWidth / 750.0
    val maxWidth = 680.23 * scale
    val edging = 27.91 * scale
    val verticalPadding = 20.93 * scale
    // Both horizontal paddings are taken off so the text plus its padding stays within maxWidth;
    // at scale 0.5 this is 340.115 - 2 × 13.955 = 312.205 dp.
    val textMaxWidth = maxWidth - edging * 2
    val fontSize = 31.4 * scale

    // widthIn sets only a maximum, so a short message gets a bubble just wide enough for its text.
    Box(
        modifier = Modifier
            .widthIn(max = maxWidth.dp)
            .background(
                color = Color(0xFFB4F070),
                shape = RoundedCornerShape(edging.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = edging.dp, vertical = verticalPadding.dp)
                .widthIn(max = textMaxWidth.dp),
            color = Color.Black,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang,
            lineHeight = (47.075 * scale).sp
        )
    }
}
