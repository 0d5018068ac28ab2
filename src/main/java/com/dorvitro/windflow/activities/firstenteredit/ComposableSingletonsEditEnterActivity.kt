/*
 * Stores three composable lambdas that nest, so EditEnterScreen is drawn inside a Surface, which
 * sits inside WindflowTheme.
 */
package com.dorvitro.windflow.activities.firstenteredit

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.dorvitro.windflow.ui.theme.WindflowTheme

object `ComposableSingletons$EditEnterActivityKt` {

    internal val lambda_1: @Composable () -> Unit = { EditEnterScreen() }

    internal val lambda_2: @Composable () -> Unit = {
        Surface(content = lambda_1)
    }

    /**
     * This is the outermost layer, so invoking it applies the theme to everything below.
     */
    internal val lambda_3: @Composable () -> Unit = { WindflowTheme(content = lambda_2) }
}
