/*
 * Draws the app's bottom tab bar, with Home, Wind and Person tabs, or only Home and Person when
 * isCurrentBrandNeedDowngradeNorthWind() is true. Every size is scaled by the screen width over
 * 750 design units. BottomTabBar reads the current route from the NavHostController's back stack
 * and passes it to each BottomBarItem, which highlights itself when the route matches its own. A
 * tap on a tab other than the current one plays a haptic pulse and then navigates to that tab's
 * route.
 */
package com.dorvitro.windflow.components

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.dorvitro.windflow.activities.main.MainViewModel
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.SystemUtil

/**
 * Lists the tabs in their on-screen order: Home, Wind, Person.
 */
val bottomTabBarItems = listOf(
    Nav.BottomNavScreen.HomeScreen,
    Nav.BottomNavScreen.WindScreen,
    Nav.BottomNavScreen.PersonScreen
)

@Composable
fun BottomTabBar(viewModel: MainViewModel, navController: NavHostController) {
    val context = LocalContext.current
    // Sizes are scaled from a 750-unit wide design
    val ratio = LocalConfiguration.current.screenWidthDp / 750.0
    // This value is added below the tab row as extra dp, so the Column is the row height plus this
    // padding.
    val bottomPadding = getBottomNavBarHeight(context)

    // The `true` key never changes, so this logs once each time the bar enters composition, not on
    // every recomposition.
    LaunchedEffect(true) {
        Log.d("BottomTabBar", "bottomPadding: $bottomPadding")
    }

    val backStackEntry = navController.currentBackStackEntryAsState().value
    // When there is no back stack entry or route yet, Home counts as the current tab and is shown
    // as selected.
    val currentRoute = backStackEntry?.destination?.route ?: Nav.BottomNavScreen.HomeScreen.route

    val height = 111.63 * ratio
    val isCurrentBrandNeedDowngradeNorthWind =  SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()
    // With a ratio of 0.5 the side gap is 56.685dp, or 81.105dp when Wind is hidden. The wider gap
    // pushes Home and Person toward the centre so the two tabs stay balanced.
    val gap = (113.37 * ratio) + (if (isCurrentBrandNeedDowngradeNorthWind) 48.84 * ratio else 0.0)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height((height + bottomPadding).toFloat().dp)
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.toFloat().dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(gap.toFloat().dp))
            // Tapping the tab that is already current does nothing: no haptic and no navigation.
            BottomBarItem(Nav.BottomNavScreen.HomeScreen, currentRoute) {
                if (currentRoute != Nav.BottomNavScreen.HomeScreen.route){
                    HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                    navController.navigate(Nav.BottomNavScreen.HomeScreen.route) {
                        popUpTo(0) {
                            inclusive = true
                        }
                        // launchSingleTop stops a second copy of the same destination being
                        // stacked on top.
                        launchSingleTop = true
                    }
                }
            }

            // Weighted spacers share the row's leftover width equally. There are two when three
            // tabs show and one when Wind is hidden.
            Spacer(Modifier.weight(1f))

            if (!isCurrentBrandNeedDowngradeNorthWind){
                BottomBarItem(Nav.BottomNavScreen.WindScreen, currentRoute) {
                    if (currentRoute != Nav.BottomNavScreen.WindScreen.route){
                        HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                        navController.navigate(Nav.BottomNavScreen.WindScreen.route) {
                            popUpTo(0) {
                                inclusive = true
                            }
                            launchSingleTop = true
                        }
                    }
                }
                Spacer(Modifier.weight(1f))
            }

            BottomBarItem(Nav.BottomNavScreen.PersonScreen, currentRoute) {
                if (currentRoute != Nav.BottomNavScreen.PersonScreen.route){
                    HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.MEDIUM)
                    // User info is re-queried before the Person tab opens. Both result callbacks
                    // are empty, so nothing here reacts to the outcome.
                    viewModel.queryUserInfo({},{})
                    navController.navigate(Nav.BottomNavScreen.PersonScreen.route) {
                        popUpTo(0) {
                            inclusive = true
                        }
                        launchSingleTop = true
                    }
                }
            }

            Spacer(Modifier.width(gap.toFloat().dp))
        }

        Spacer(Modifier.height(bottomPadding.toFloat().dp))
    }
}

@Composable
fun BottomBarItem(
    navScreen: Nav.BottomNavScreen,
    currentRoute: String,
    onClick: () -> Unit
) {
    val ratio = LocalConfiguration.current.screenWidthDp / 750.0

    // Remembered so the same interaction source survives recompositions of this item.
    val interactionSource = remember { MutableInteractionSource() }

    // At a ratio of 0.5 the icon is 31.5dp square, the label is 10.465sp, and the gap between icon
    // and label is 3dp.
    val icon1Width = 63 * ratio
    val textSize = 20.93 * ratio
    val textPadding = 6 * ratio

    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(if (currentRoute == navScreen.route) navScreen.selectedId else navScreen.id),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = textPadding.toFloat().dp)
                .size(icon1Width.toFloat().dp),
            contentScale = ContentScale.FillBounds
        )

        Text(
            text = navScreen.label,
            color = if (currentRoute == navScreen.route) CTP else Color.Black,
            fontSize = textSize.sp,
            fontFamily = KaiShu,
            letterSpacing = (ratio * 1.0425).sp,
            lineHeight = textSize.sp
        )
    }
}
