package com.dorvitro.windflow.activities.main

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.ShuTi
import java.util.Locale

// Permission check for the avatar picker, and the numerology and person item composables.

// On Huawei devices the avatar picker is only opened once every permission is granted;
// otherwise the permission request card is shown first.
private fun requestAvatarPermissions(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onMissing: (String) -> Unit,
    context: Context
) {
    val brand = Build.BRAND?.lowercase(Locale.ROOT) ?: ""
    if (brand.contains("huawei")) {
        // Build.BRAND may be null and then counts as no match. Locale.ROOT keeps lowercasing the
        // same under every device locale.
        val allGranted = permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
        // The fixed key names the card the caller should show.
        if (allGranted) onGranted() else onMissing("avatarPermissionRequestCard")
    } else {
        onGranted()
    }
}

@Composable
fun NumerologyItem(title: String, text: String) {
    // Sizes are scaled from a 750-unit-wide design.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0

    // The title and text columns take 624.42 of the 750 units.
    Row(
        modifier = Modifier.padding(bottom = (4 * scale).dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.width((76 * scale).dp),
            text = title,
            fontSize = (23.82 * scale).sp,
            fontFamily = ShuTi,
            color = CTP,
            lineHeight = (35.9 * scale).sp
        )
        Text(
            modifier = Modifier.width((548.42 * scale).dp),
            text = text,
            fontSize = (23.82 * scale).sp,
            fontFamily = ShuTi,
            color = CTP,
            lineHeight = (35.9 * scale).sp
        )
    }
}

@Composable
fun PersonOperationItem(
    imageRes: Int,
    text: String,
    textColor: Color = CTP,
    onClick: () -> Unit
) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Remembered so the same source survives recomposition. With indication = null, taps show no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .width((112 * scale).dp)
            .height((136.16 * scale).dp)
            // An item without text is kept in the layout but hidden.
            .graphicsLayer(alpha = if (text.isEmpty()) 0f else 1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.size((87.21 * scale).dp),
            contentScale = ContentScale.FillBounds
        )
        // The weighted spacer pushes the label to the bottom of the fixed height, leaving 136.16 −
        // 87.21 = 48.95 units below the image.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = text,
            fontSize = (24.91 * scale).sp,
            fontFamily = ShuTi,
            color = textColor,
            lineHeight = (34.9 * scale).sp
        )
    }
}
