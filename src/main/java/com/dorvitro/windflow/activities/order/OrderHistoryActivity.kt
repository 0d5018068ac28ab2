/*
 * Shows a paged list of purchase records. The activity forces a font scale of 1, draws edge to
 * edge and hosts OrderHistoryScreen. The screen collects the view model's paging data into a
 * LazyColumn of RecordCards over a full-screen background, with a transparent AppTextBar layered
 * on top. Spacers sized from the system bar heights plus an rpx-scaled margin keep the first and
 * last cards clear of the bars. A load-more check and an append-state footer react to the paging
 * load state. AccountLogoutButton is a separate rpx-scaled white button.
 */
package com.dorvitro.windflow.activities.order

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.RecordCard
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.DateUtil

/**
 * Extends the generated Hilt base class, so the activity takes part in Hilt injection.
 */
@AndroidEntryPoint
class OrderHistoryActivity : Hilt_OrderHistoryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Reset font scale to 1.0
        val configuration = resources.configuration
            // A fontScale of 1.0 makes sp convert like dp, so text sized from rpx is not enlarged
            // by the system font-size setting.
            configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        
        // Support Edge to Edge
        enableEdgeToEdge()
        // Content is laid out behind the status and navigation bars, which is why the screen adds
        // their heights as spacers itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    OrderHistoryScreen()
                }
            }
        }
    }
}

fun launchOrderHistoryActivity(context: Context) {
    context.startActivity(createOrderHistoryActivityIntent(context))
}

fun createOrderHistoryActivityIntent(context: Context): Intent {
    return Intent(context, OrderHistoryActivity::class.java)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun OrderHistoryScreen(model: OrderHistoryViewModel = viewModel()) {
    val context = LocalContext.current

    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // rpx is one 750th of the screen width in dp. For example, a 375dp-wide screen gives rpx 0.5,
    // so the 13.95-unit margin becomes about 6.98dp.
    val rpx = screenWidthDp / 750.0
    val statusBarHeight = getTopBarHeight(context)
    val navigationBarHeight = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val appbarHeight = getAppTextBarHeight()

    val orderListData = model.getOrderListData().collectAsLazyPagingItems()

    val listState = rememberLazyListState()
    // True when every loaded item is visible and more pages can still be appended
    val shouldLoadMore = remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            val totalItems = layoutInfo.totalItemsCount
            // derivedStateOf re-runs only when the list layout or load state it reads changes, and
            // it notifies readers only when the boolean flips. A footer item exists only while
            // append is Loading or Error, and in those states the condition is already false, so
            // the footer never affects the item-count comparison.
            visibleItemsInfo.size > 0 && visibleItemsInfo.size == totalItems && orderListData.loadState.append is LoadState.NotLoading && !orderListData.loadState.append.endOfPaginationReached
        }
    }

    // Keyed on the boolean, the effect restarts only when the value changes, so retry() is called
    // once per false-to-true transition and not on every recomposition.
    LaunchedEffect(shouldLoadMore.value) {
        if (shouldLoadMore.value) {
            orderListData.retry()
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = R.drawable.historypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Providing null disables the overscroll effect for the list inside this provider.
        CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // One lazy item is created per paged index. The spacers live inside the first and
                // last items, so they scroll with the cards and add no extra items. With itemCount
                // 1, both spacers appear in the same item around its single card.
                items(orderListData.itemCount) {
                    if (it == 0) {
                        // The height covers the status bar plus the app bar drawn over the list,
                        // so the first card starts below the bar.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((statusBarHeight + appbarHeight + (13.95 * rpx)).dp)
                        )
                    }
                    // Indexed access returns null for a placeholder that is not yet loaded; then
                    // no card is drawn, but the spacers still are. The price is divided by 100 as
                    // a Float, so 1999 becomes "19.99" and 1000 becomes "10.0".
                    orderListData[it]?.let { order ->
                        RecordCard(
                            Modifier,
                            DateUtil.convertDateToChDateString(order.payTime),
                            order.productPurchaseItemDesc,
                            (order.orderPrice.toFloat() / 100).toString(),
                        )
                    }
                    // This bottom spacer keeps the last card above the navigation bar.
                    if (it == orderListData.itemCount - 1) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height((navigationBarHeight + (13.95 * rpx)).dp)
                        )
                    }
                }
                // A footer item is added after the paged items only while an append load is
                // running or has failed; it is a spinner or a tap-to-retry label.
                when (orderListData.loadState.append) {
                    is LoadState.Loading -> {
                        item {
                            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                        }
                    }
                    is LoadState.Error -> {
                        item {
                            Text(
                                text = "重试",
                                modifier = Modifier
                                    .padding(16.dp)
                                    .clickable { orderListData.retry() }
                            )
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        // Composed after the list inside the Box, so the bar draws on top and the cards scroll
        // beneath it.
        AppTextBar(
            context,
            Modifier.align(Alignment.TopCenter),
            "购买记录",
            true,
            {
                (context as Activity).finish()
            },
            Color.Transparent,
            R.drawable.historypage_bg
        )

    }
}

/**
 * Draws a white rounded card with a soft shadow and a centered label. Every size is scaled by rpx,
 * so it keeps its proportions across screen widths. The whole box is clickable, and with
 * indication set to null, a tap shows no ripple.
 */
@Composable
fun AccountLogoutButton(onClick: () -> Unit) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val rpx = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .width(getSectionWidth().dp)
            .height((104.65 * rpx).dp)
            .shadowsPlus(
                radius = (6.98 * rpx).dp,
                shape = RoundedCornerShape((27.91 * rpx).dp),
                color = Color(0f, 0f, 0f, 0.04f),
                offset = DpOffset(0.dp, (3.49 * rpx).dp),
            )
            .background(
                color = Color(0xffffffff),
                shape = RoundedCornerShape((27.91 * rpx).dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "退出账号",
            color = CTP,
            fontSize = (27.91 * rpx).sp,
            fontWeight = FontWeight.Medium,
            fontFamily = PingFang
        )
    }
}
