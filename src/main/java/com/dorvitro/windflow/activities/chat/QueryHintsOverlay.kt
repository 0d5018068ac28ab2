/*
 * Draws a dimmed full-screen layer with the query hint box pushed to the bottom. Tapping the
 * backdrop, closing the box or submitting a hint each set the view model's show-hints flag to
 * false. Submitting also sends the chosen hint as a user query. Refreshing keeps the overlay open
 * and passes the refresh-in-progress state into the box.
 */
package com.dorvitro.windflow.activities.chat

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dorvitro.windflow.components.chat.ChatQueryHintBox

/**
 * The AnimatedVisibilityScope receiver means this can only be called inside animated-visibility
 * content.
 */
@Composable
fun AnimatedVisibilityScope.QueryHintsOverlay(
    interactionSource: MutableInteractionSource,
    viewModel: ChatViewModel,
    bottomPadding: Double,
    rpx: Double,
    queryHints: State<List<String>>,
    isQueryHintsInRefresh: State<Boolean>,
) {
    // With the caller's interaction source and a null indication, backdrop taps show no ripple.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // A tap anywhere on the backdrop hides the overlay.
                viewModel.updateShowQueryHints(false)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This weighted spacer takes all leftover height, which pushes the hint box down.
        Spacer(modifier = Modifier.weight(1f))

        // flag carries whether a hint refresh is in progress.
        ChatQueryHintBox(
            queryHints = queryHints.value,
            flag = isQueryHintsInRefresh.value,
            onRefreshQueryHints = {
                viewModel.refreshQueryHints()
            },
            onCloseBox = {
                viewModel.updateShowQueryHints(false)
            },
            onSubmitQuery = { hint ->
                viewModel.updateShowQueryHints(false)
                viewModel.sendUserQuery(hint)
            }
        )

        // The bottom gap is bottomPadding plus the rpx-scaled margin; for example, bottomPadding
        // 30 with rpx 1 gives 50.35 dp.
        Spacer(modifier = Modifier.height(bottomPadding.toFloat().dp + (rpx * 20.35).toFloat().dp))
    }
}
