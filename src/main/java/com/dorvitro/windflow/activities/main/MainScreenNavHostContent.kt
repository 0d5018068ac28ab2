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
 * Shared state holders are passed in by the caller. Values such as the chat text live outside the
 * destinations and persist across tab switches.
 */
private class MainScreenNavHostContent(
    private val navController: NavHostController,
    private val viewModel: MainViewModel,
    private val homeScreenData: State<Triple<User, LunarMood, List<ChatQueryHintCard>>>,
    private val personScreenData: State<User>,
    private val avatarPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val homeChatInput: MutableState<String>,
    private val pageHoverCard: MutableState<String?>,
    private val targetFunctionIndex: MutableIntState
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        NavHost(
            navController = navController,
            startDestination = Nav.BottomNavScreen.HomeScreen.route
        ) {
            // All three destinations use no enter or exit transition, so switching tabs replaces
            // content instantly.
            composable(
                route = Nav.BottomNavScreen.HomeScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // The Triple is unpacked in this order: user, lunar mood, hint cards. Reading
                // .value here recomposes the screen when the data changes.
                val (person, lunarMood, shortcuts) = homeScreenData.value
                HomeScreen(
                    viewModel,
                    person,
                    lunarMood,
                    shortcuts,
                    homeChatInput.value,
                    onChatInputChange = { homeChatInput.value = it })
            }
            composable(
                route = Nav.BottomNavScreen.WindScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                // Wind and Person screens both write pageHoverCard, so the last screen to call
                // wins.
                WindScreen(viewModel, personScreenData.value, onPageChange = {
                    pageHoverCard.value = it
                }, onNavigateToFortune = {
                    // 存储目标功能索引到状态
                    targetFunctionIndex.intValue = it
                })
            }
            composable(
                route = Nav.BottomNavScreen.PersonScreen.route,
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None }
            ) {
                PersonScreen(
                    viewModel,
                    personScreenData.value,
                    { pageHoverCard.value = it },
                    onAvatarClick = {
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
}
