package com.dorvitro.windflow.activities.chatenter

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

import com.dorvitro.windflow.core.model.system.AppConfig

/**
 * Holds the values every page shares, so one instance can render whichever page index the pager
 * asks for.
 */
private class ChatEnterPagerItem(
    private val rpx: Double,
    private val bottomPadding: Double,
    private val enterAvatarSize: Double,
    private val characterNames: List<String>,
    private val hintBoxWidths: List<Double>,
    private val hintBoxHeight: Double,
    private val characterHintTexts: List<String>,
    private val systemConfig: AppConfig,
) {
    @Composable
    operator fun invoke(scope: PagerScope, index: Int) {
        // Overscroll effect is disabled for the pager page content
        CompositionLocalProvider(
            LocalOverscrollConfiguration provides null,
        ) {
            // Composed inside the provider, so the disabled overscroll covers everything this page
            // draws.
            ChatEnterPagerContent(
                index = index,
                rpx = rpx,
                bottomPadding = bottomPadding,
                enterAvatarSize = enterAvatarSize,
                characterNames = characterNames,
                hintBoxWidths = hintBoxWidths,
                hintBoxHeight = hintBoxHeight,
                characterHintTexts = characterHintTexts,
                systemConfig = systemConfig
            )
        }
    }
}
