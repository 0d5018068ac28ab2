/*
 * Shows a full-screen landing page sized to the screen width, then sends the user on to the next
 * activity. LandingActivity fixes the font scale, turns on edge-to-edge drawing and hosts
 * LandingScreen. LandingScreen scales every design measurement by the screen width and offsets the
 * content by the system bar heights. It also starts a one-time coroutine that waits for
 * LandingViewModel to finish loading config. It then picks the first-enter, login, edit-welcome or
 * main activity from the account and system state.
 */
package com.dorvitro.windflow.activities.landing

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.firstenter.launchFirstEnterActivity
import com.dorvitro.windflow.activities.firstenteredit.launchEditWelcomeActivity
import com.dorvitro.windflow.activities.login.launchLoginActivity
import com.dorvitro.windflow.activities.main.launchMainActivity
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.delay

/**
 * Defines an Android activity for the landing screen
 *
 * @AndroidEntryPoint Indicates that it is a Hilt Android class
 */
@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Overwriting font scale of device that is set in display settings to reset to normal text size
        val deviceConfiguration = resources.configuration
        // Setting this before setContent means the composed text uses a font scale of 1 rather
        // than the display setting, so the sp sizes below match the width-based layout.
        deviceConfiguration.fontScale = 1f
        resources.updateConfiguration(deviceConfiguration, resources.displayMetrics)

        // With decorFitsSystemWindows off, content is drawn under the status and navigation bars,
        // so LandingScreen pads by their heights itself.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {

                // Setting default surface color
                Surface {

                    LandingScreen()
                }
            }
        }
    }
}

@Composable
fun LandingScreen(model: LandingViewModel = viewModel()) {
    val context = LocalContext.current

    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toDouble()
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.toDouble()
    // The layout is laid out on a 750-unit-wide design, and this ratio turns design units into dp.
    // For example, a 375dp-wide screen gives 0.5.
    val screenScaleRatio = screenWidthDp / 750.0

    val topBarHeight = getTopBarHeight(context).toDouble()

    val bottomNavBarHeight = getBottomNavBarHeight(context).toDouble()

    // The true key makes this effect start once when LandingScreen enters composition and not
    // restart on recomposition. It is cancelled if the screen leaves composition.
    LaunchedEffect(true) {
        // The landing page stays visible for at least 2 seconds, even if config loading has
        // already finished.
        delay(2000)
        while (true) {
            // The loop polls the view model once a second rather than observing it. If loading
            // never finishes, the loop keeps waiting until the effect is cancelled.
            if (model.configLoadingOver.value) {
                // An empty token routes to first enter or login, chosen by SystemUtil.firstEnter.
                // Otherwise the user's personal-info card decides between the edit-welcome and
                // main activities.
                if (AccountUtil.token.isEmpty()) {
                    if (SystemUtil.firstEnter) {
                        launchFirstEnterActivity(context)
                    } else {
                        launchLoginActivity(context)
                    }
                } else {
                    // 亲写配置检查
                    if (AccountUtil.user.getPersonInfoEditCardData().isNeedInit()) {
                        launchEditWelcomeActivity(context)
                    } else {
                        launchMainActivity(context)
                    }
                }
                // Leaving the loop makes exactly one launch call per effect run.
                break
            }
            delay(1000)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // The background is stretched with FillBounds to cover the whole screen, including the
        // area under the system bars.
        Image(
            painter = painterResource(id = R.drawable.landingpage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(topBarHeight.dp))

            // The two equal weights split the leftover height, which centres the main image
            // between the top bar spacer and the bottom icon group.
            Spacer(modifier = Modifier.weight(1f))

            // At a ratio of 0.5, this image is 290.5dp wide and 405.5dp high. Its aspect stays
            // fixed because both sides scale by the same ratio.
            Image(
                painter = painterResource(id = R.drawable.landing_page_new),
                contentDescription = null,
                modifier = Modifier
                    .width((581 * screenScaleRatio).dp)
                    .height((811 * screenScaleRatio).dp),
                contentScale = ContentScale.FillBounds // 拉伸填充
            )

            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .padding(bottom = (85.33 * screenScaleRatio).dp + bottomNavBarHeight.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val shadowSize = 4
                // The shadow modifier comes before clip in the chain, so the rounded clip shapes
                // only the icon and does not cut off the shadow. The shadow radius and downward
                // offset both equal 4 design units.
                Image(
                    painter = painterResource(id = R.drawable.landing_app_icon_v2),
                    contentDescription = null,
                    modifier = Modifier
                        .size((139.53 * screenScaleRatio).dp)
                        .shadowsPlus(
                            radius = (shadowSize * screenScaleRatio).dp,
                            color = Color(0xFFD7AC6B).copy(alpha = 0.25f),
                            shape = RoundedCornerShape((34.88 * screenScaleRatio).dp),
                            offset = DpOffset((0.0).dp, (shadowSize * screenScaleRatio).dp)
                        )
                        .clip(RoundedCornerShape((34.88 * screenScaleRatio).dp)),
                    contentScale = ContentScale.FillBounds // 拉伸填充
                )

                Spacer(modifier = Modifier.height((21.14 * screenScaleRatio).dp))

                // 应用名称文本
                Text(
                    text = "信风Flow",
                    modifier = Modifier,
                    color = Color.Black,
                    fontSize = (34.88 * screenScaleRatio).sp,
                    fontFamily = KaiShu,
                    lineHeight =  (48.8 * screenScaleRatio).sp
                )
            }
        }
    }
}
