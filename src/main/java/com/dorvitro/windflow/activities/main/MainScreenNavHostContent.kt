/*
 * Builds the main screen's body: a navigation host that starts on the home tab and also holds the
 * wind and person tabs. The caller owns all state and passes it in. So the chat draft, hover card
 * text and target function index outlive tab switches, because they sit outside the destinations.
 * Each destination reads its own State inside its block, so data changes recompose only that
 * screen. Screens report back only through setter lambdas that write into the shared states.
 */
package com.dorvitro.windflow.activities.main

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.dorvitro.windflow.components.Nav
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.user.User

/**
 * Returns a lambda rather than drawing directly, so it fits a content slot that takes
 * PaddingValues; the padding argument is not read inside.
 */
internal fun mainScreenContent(
    navController: NavHostController,
    viewModel: MainViewModel,
    homeScreenData: State<Triple<User, LunarMood?, List<ChatQueryHintCard>>>,
    personScreenData: State<User>,
    avatarPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    homeChatInput: MutableState<String>,
    pageHoverCard: MutableState<String>,
    targetFunctionIndex: MutableIntState
): @Composable (PaddingValues) -> Unit = {
        NavHost(
            navController = navController,
            startDestination = Nav.BottomNavScreen.HomeScreen.route
        ) {
            // Enter and exit transitions are None on every route, so switching tabs swaps screens
            // at once with no animation.
            composable(
                route = Nav.BottomNavScreen.HomeScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // The Triple is unpacked in this order: user, lunar mood, hint cards. Reading
                // .value here recomposes the screen when the data changes.
                // The lunar mood is null until it has been cached or fetched once.
                val (person, lunarMood, shortcuts) = homeScreenData.value
                // With no lunar mood yet, this destination draws nothing at all until the data
                // arrives.
                if (lunarMood != null) HomeScreen(
                    viewModel,
                    person,
                    lunarMood,
                    shortcuts,
                    homeChatInput.value,
                    setHomeChatInput = { homeChatInput.value = it })
            }
            composable(
                route = Nav.BottomNavScreen.WindScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // The wind screen shares personScreenData with the person tab and writes hover
                // card text and a function index into caller-owned state.
                WindScreen(viewModel, personScreenData.value, setPageHoverCard = {
                    pageHoverCard.value = it
                }, setTargetFunctionIndex = {
                    // 存储目标功能索引到状态
                    targetFunctionIndex.intValue = it
                })
            }
            composable(
                route = Nav.BottomNavScreen.PersonScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // The picker asks for images only; the chosen Uri, or null on cancel, returns
                // through the launcher's callback registered by the caller.
                PersonScreen(
                    viewModel,
                    personScreenData.value,
                    { pageHoverCard.value = it },
                    pickAvatar = {
                        avatarPicker.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    }
                )
            }
        }
}
