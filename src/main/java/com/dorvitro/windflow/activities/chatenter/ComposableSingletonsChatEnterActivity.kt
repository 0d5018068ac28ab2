package com.dorvitro.windflow.activities.chatenter

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.dorvitro.windflow.core.model.chat.ChatCharacter

// Draws a character's main artwork stretched over the whole available area.
internal val chatCharacterMainImage: @Composable (ChatCharacter) -> Unit = { tab ->
    Image(
        painter = painterResource(tab.chatCharacterMain),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.FillBounds
    )
}
