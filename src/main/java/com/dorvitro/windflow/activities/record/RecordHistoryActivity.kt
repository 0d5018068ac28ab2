/*
 * Shows a history screen with a chat-record page and a lot-record page in a horizontal pager, a
 * tab row, a search box and shared scaling by rpx (screen width divided by 750).
 * RecordHistoryScreen keeps the keyword, chat mode, date-button index and date range in remembered
 * states. It builds string keys from them in a snapshot map and passes whether each key is present
 * to the view model when it requests the two paging flows. Changes to the keyword, chat mode, date
 * button or current page run the current page's trigger, which increments the count for that
 * page's key. A brand flag from SystemUtil drops the second page and its tab.
 */
package com.dorvitro.windflow.activities.record

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.DateUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.launch

/**
 * Hosts RecordHistoryScreen inside WindflowTheme and a Surface, drawn edge to edge.
 */
@AndroidEntryPoint
class RecordHistoryActivity : Hilt_RecordHistoryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep the UI from scaling with the system font size
        resources.apply {
            // apply changes the Resources' own Configuration object, and updateConfiguration then
            // pushes it with the current display metrics. This runs before setContent, so the
            // first composition already sees a font scale of 1.0.
            val newConfig = configuration.apply { fontScale = 1.0f }
            updateConfiguration(newConfig, displayMetrics)
        }
        // Content is drawn behind the system bars, which is why the header height in
        // RecordHistoryScreen includes topBarHeight.
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false) // activity is immersive
        setContent {
            WindflowTheme {
                Surface {
                    RecordHistoryScreen()
                }
            }
        }
    }
}

/**
 * Starts the activity from any Context using the intent built below.
 */
fun launchRecordHistoryActivity(context: Context) {
    context.startActivity(createRecordHistoryActivityIntent(context))
}

fun createRecordHistoryActivityIntent(context: Context): Intent {
    return Intent(context, RecordHistoryActivity::class.java)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecordHistoryScreen(
    model: RecordHistoryViewModel = viewModel()
) {
    val context = LocalContext.current

    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // The Int is divided by a Double, so rpx is fractional. For example, a 375dp-wide screen gives
    // rpx 0.5, and the 94.18 tab-row height becomes 47.09dp.
    val rpx = screenWidthDp / 750.0
    val topBarHeight = getTopBarHeight(context)
    val bottomPadding = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }

    val scope = rememberCoroutineScope()

    val isCurrentBrandNeedDowngradeNorthWind = SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()
    val appTextBarHeight = getAppTextBarHeight()

    // 计算总高度
    val topTotalHeight = appTextBarHeight + topBarHeight + 94.18 * rpx + 76.80 * rpx
    // With rpx 0.5, the header height is the text-bar and top-bar heights plus 47.09 (tabs) and
    // 38.4 (search box). Adding the date row's 59.235 gives the offset where the list area starts.
    val topTotalHeightWithDateButtonRow = topTotalHeight + 118.47 * rpx

    val keywordState = remember { mutableStateOf("") }
    // Reading the state here subscribes this composable, so typing into the search box recomposes
    // it with the new keyword.
    var keyword = getKeyword(keywordState)

    val dateButtonIndexState = remember { mutableIntStateOf(0) }

    val chatModeState = remember { mutableStateOf("feifei") }
    var chatMode = getChatMode(chatModeState)

    val startDateState = remember { mutableStateOf("") }
    val endDateState = remember { mutableStateOf("") }

    // Only one page exists when the brand flag is set, so pager index 1 and the lot-record trigger
    // can never be reached in that case.
    val pageCount = if (isCurrentBrandNeedDowngradeNorthWind) {
        1
    } else {
        2
    }
    // The lambda is read by the pager to learn how many pages it may show.
    val pagerState = rememberPagerState(pageCount = { pageCount })

    // Being a SnapshotStateMap, any count written by the update functions invalidates this
    // composable, which then rebuilds keys and asks the view model for the flows again.
    val recordCountMap = remember { mutableStateMapOf<String, Int>() }

    // On every composition this writes the current chat key with the value 1, replacing any higher
    // count. For keyword "rain" and mode "feifei" the key is "ChatRecord_rain_feifei".
    recordCountMap["ChatRecord_" + keyword + "_" + chatMode] = 1
    val chatRecordKey = "ChatRecord_" + keyword + "_" + chatMode
    val isChatRecordKeyExists = recordCountMap.containsKey(chatRecordKey)
    // The view model receives the presence flag, the keyword, the chat mode and two empty strings
    // for its last two arguments. collectAsLazyPagingItems then collects the returned flow for the
    // list.
    val chatRecordLazyItems =  model.getChatRecordListFlow(isChatRecordKeyExists, keyword, chatMode,"","").collectAsLazyPagingItems()

    // With an empty keyword, start date S and no end date, the key reads "LotRecord__S_", so each
    // filter combination gets its own entry.
    val lotRecordKey = "LotRecord_" + keyword + "_" + getStartDate(startDateState) + "_" + getEndDate(endDateState)
    val isLotRecordKeyExists = recordCountMap.containsKey(lotRecordKey)
    val lotRecordLazyItems = model.getLotRecordListFlow(isLotRecordKeyExists, keyword, getStartDate(startDateState), getEndDate(endDateState)).collectAsLazyPagingItems()

    //聊天记录加载更多绑定
    val chatRecordListState = androidx.compose.foundation.lazy.rememberLazyListState()
    // derivedStateOf recomputes only when the read layout or load state changes, so scrolling
    // doesn't recompose the whole screen each frame.
    val shouldLoadMoreChatRecord = remember {
        derivedStateOf {
            val layoutInfo = chatRecordListState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val lastVisibleItem = layoutInfo.visibleItemsInfo.size

            // The count of visible items must equal the total. For example, 4 items all on screen
            // gives 4 == 4 and is true when append is idle and not at the end, while 20 items with
            // 8 visible gives false.
            lastVisibleItem > 0 && lastVisibleItem == totalItems &&
                    chatRecordLazyItems.loadState.append is LoadState.NotLoading &&
                    !chatRecordLazyItems.loadState.append.endOfPaginationReached
        }
    }

    // The effect is keyed on the boolean, so it restarts only when the flag flips. retry() is
    // therefore called once per change to true, including the first composition if it starts true.
    LaunchedEffect(shouldLoadMoreChatRecord.value) {
        if (shouldLoadMoreChatRecord.value) {
            chatRecordLazyItems.retry()
        }
    }

    //寻风记录加载更多绑定
    val lotRecordListState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Same rule as the chat list, applied to the lot list's layout and append state.
    val shouldLoadMoreLotRecord = remember {
        derivedStateOf {
            val layoutInfo = lotRecordListState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val lastVisibleItem = layoutInfo.visibleItemsInfo.size

            lastVisibleItem > 0 && lastVisibleItem == totalItems &&
                    lotRecordLazyItems.loadState.append is LoadState.NotLoading &&
                    !lotRecordLazyItems.loadState.append.endOfPaginationReached
        }
    }

    // Calls retry() on the lot items each time that flag becomes true.
    LaunchedEffect(shouldLoadMoreLotRecord.value) {
        if (shouldLoadMoreLotRecord.value) {
            lotRecordLazyItems.retry()
        }
    }

    // 页面切换触发器
    val switchToPageTrigger: List<() -> Unit> = listOf(
        { updateChatRecordCount(recordCountMap, keywordState, chatModeState) }, // 刷新聊天记录
        { updateLotRecordCount(recordCountMap, keywordState, startDateState, endDateState) }  // 刷新寻风记录
    )

    // Keyed on the pager state object, so the effect is launched once. snapshotFlow emits the
    // current page at start and on each change to SwitchPageCollector, together with the trigger
    // list, where index 0 refreshes chat and index 1 refreshes lot.
    LaunchedEffect(pagerState) {
        Log.d("RecordHistoryActivity", "pagerState changed to ${pagerState.currentPage}")
        snapshotFlow { pagerState.currentPage }.collect(SwitchPageCollector(switchToPageTrigger))
    }

    // 监听 chatMode 变化并触发相应的回调
    LaunchedEffect(chatMode) {
        // Like the other effects, this also runs once on first composition, not only when the mode
        // later changes.
        val callback = switchToPageTrigger[pagerState.currentPage] // 获取当前页面的回调
        callback()  // 触发回调
    }

    // 用于标记按钮点击事件
    var dateButtonIndex = getDateButtonIndex(dateButtonIndexState)
    // Index 0 clears both dates, and 1 and 2 set the start date to 7 or 14 days back. Any other
    // index matches no branch and changes nothing.
    LaunchedEffect(dateButtonIndex) {
        when {
            getDateButtonIndex(dateButtonIndexState) == 0 -> {
                setStartDate(startDateState, "") // 不用筛选
                setEndDate(endDateState, "") // 不用筛选
                // 在这里刷新列表
                val callback = switchToPageTrigger[pagerState.currentPage] // 获取当前页面的回调
                // The dates are written before the callback so that updateLotRecordCount builds
                // its key from the new range rather than the old one.
                callback()  // 触发刷新回调
            }
            getDateButtonIndex(dateButtonIndexState) == 1 -> {
                // The returned string becomes the start date as is and is embedded verbatim in the
                // lot key. For example, with an empty keyword the key becomes "LotRecord_<that
                // date>_".
                val sevenDaysAgo = DateUtil.getDaysAgo(7)
                setStartDate(startDateState, sevenDaysAgo) // 获取7天前的日期
                setEndDate(endDateState, "") // 不用设置结束日期
                // 在这里刷新列表
                val callback = switchToPageTrigger[pagerState.currentPage] // 获取当前页面的回调
                callback()  // 触发刷新回调
            }
            getDateButtonIndex(dateButtonIndexState) == 2 -> {
                val twoWeeksAgo = DateUtil.getDaysAgo(14)
                setStartDate(startDateState, twoWeeksAgo) // 获取14天前的日期
                setEndDate(endDateState, "") // 不用设置结束日期
                // 在这里刷新列表
                val callback = switchToPageTrigger[pagerState.currentPage] // 获取当前页面的回调
                callback()  // 触发刷新回调
            }
        }
    }

    // 用于刷新列表触发对应页面刷新历史记录列表
    LaunchedEffect(keyword) {
        // Runs on first composition and whenever the keyword text changes, bumping the count for
        // the visible page's key.
        val callback = switchToPageTrigger[pagerState.currentPage] // 获取当前页面的回调
        callback()  // 触发回调
    }

    // Children of the Box are stacked in order: the background image, then the pager, then the
    // header, so the header sits over the top of each page.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = R.drawable.historypage_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page->
            val childContent: @Composable (page: Int) -> Unit = @Composable { page ->
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // Both lists, their scroll states and the raw MutableState objects for chat
                    // mode and date index are passed down. Any write to those states from the page
                    // restarts the matching LaunchedEffect above. The space-derived heights let
                    // the page place its content below the header.
                    RecordHistoryPageContent(
                        page = page,
                        chatRecordLazyItems = chatRecordLazyItems,
                        sh = screenHeightDp,
                        topTotalHeightWithDateButtonRow = topTotalHeightWithDateButtonRow,
                        chatRecordListState = chatRecordListState,
                        context = context,
                        bottomPadding = bottomPadding,
                        rpx = rpx,
                        dateButtonRowHeight = 118.47 * rpx,
                        topTotalHeight = topTotalHeight,
                        searchBoxHeight = 76.80 * rpx,
                        interactionSource = interactionSource,
                        chatMode = chatModeState,
                        lotRecordLazyItems = lotRecordLazyItems,
                        lotRecordListState = lotRecordListState,
                        dateButtonIndex = dateButtonIndexState
                    )
                }
            }

            // childContent receives the pager's page index, which selects what
            // RecordHistoryPageContent shows.
            childContent(page)
        }

        //顶部
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(topTotalHeight.dp)
        ) {
            // An empty Surface fills the header box behind its Column, covering the pager content
            // that scrolls under it.
            Surface(
                modifier = Modifier.fillMaxSize(),
            ) { }

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The back icon finishes the hosting activity.
                AppTextBar(
                    context = context,
                    modifier = Modifier,
                    text = "听风记录",
                    showBackIcon = true,
                    onBackClick = {
                        (context as Activity).finish()
                    }
                )

                // 切换tab
                Row(
                    modifier = Modifier
                        .width((416.86 * rpx).dp)
                        .height((94.18 * rpx).dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Without the flag, two tabs are spread apart by SpaceBetween, and clicks
                    // launch the page scroll in the remembered coroutine scope because a click
                    // handler is not a coroutine.
                    if(!isCurrentBrandNeedDowngradeNorthWind){
                        HistorySwitchTab(
                            tabText = "东风拾忆",
                            selected = (pagerState.currentPage == 0),
                            onClick = {
                                scope.launch {
                                    scrollToFirstPage(pagerState)
                                }
                            }
                        )

                        HistorySwitchTab(
                            tabText = "北风拾忆",
                            selected = (pagerState.currentPage == 1),
                            onClick = {
                                scope.launch {
                                    scrollToSecondPage(pagerState)
                                }
                            }
                        )
                    }else{
                        // Weighted spacers on both sides centre the single tab. Its click does
                        // nothing, since only one page exists.
                        Spacer(modifier = Modifier.weight(1f))
                        HistorySwitchTab(
                            tabText = "东风拾忆",
                            selected = (pagerState.currentPage == 0),
                            onClick = {}
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }

                // Each edited value goes straight into keywordState, which drives the keyword
                // effect and the record keys.
                HistorySearchBox(
                    keyword = keyword,
                    setKeyword = { setKeyword(keywordState, it) }
                )
            }
        }


    }
}

/**
 * These wrappers read or write a state's value. When called during composition, a read subscribes
 * the caller to later changes.
 */
private fun getKeyword(state: MutableState<String>): String = state.value

private fun getStartDate(state: MutableState<String>): String = state.value

fun getDateButtonIndex(state: MutableIntState): Int = state.intValue

fun getChatMode(state: MutableState<String>): String = state.value

private fun getEndDate(state: MutableState<String>): String = state.value

/**
 * Writing keywordState recomposes RecordHistoryScreen and restarts its keyword effect.
 */
private fun setKeyword(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setStartDate(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setEndDate(state: MutableState<String>, value: String) {
    state.value = value
}

fun setDateButtonIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun setChatMode(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Builds the chat key in the same format as RecordHistoryScreen and increments its count. An
 * absent key goes from 0 to 1, and an existing 1 becomes 2. The map write is what triggers
 * recomposition.
 */
private fun updateChatRecordCount(
    recordCountMap: SnapshotStateMap<String, Int>,
    keywordState: MutableState<String>,
    chatModeState: MutableState<String>
) {
    val key = "ChatRecord_" + getKeyword(keywordState) + "_" + getChatMode(chatModeState)

    // 更新计数
    val currentCount = recordCountMap.getOrDefault(key, 0)
    recordCountMap[key] = currentCount + 1

    Log.d("RecordHistoryActivity", "key update: $key")
}

/**
 * Builds the lot key from the keyword and both dates, then increments its count the same way, so
 * different date ranges keep separate counts.
 */
private fun updateLotRecordCount(
    recordCountMap: SnapshotStateMap<String, Int>,
    keywordState: MutableState<String>,
    startDateState: MutableState<String>,
    endDateState: MutableState<String>
) {
    val key = "LotRecord_" + getKeyword(keywordState) + "_" + getStartDate(startDateState) + "_" +  getEndDate(endDateState)

    // 更新计数
    val currentCount = recordCountMap.getOrDefault(key, 0)
    recordCountMap[key] = currentCount + 1
    Log.d("RecordHistoryActivity", "key update: $key")
}

/**
 * Shows an icon over a caption, shifted down by offsetY. The column is as wide as the square icon,
 * and SpaceBetween pushes the caption to the bottom.
 */
@Composable
fun HistoryEmptyHint(
    offsetY: Dp
){
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val rpx = screenWidthDp / 750.0

    Column(
        modifier = Modifier
            .width((209.302 * rpx).dp)
            .height((261.6279 * rpx).dp)
            .offset( y = offsetY),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // Square icon whose side equals the column width, stretched to fill it.
        Image(
            painter = painterResource(id = R.drawable.historypage_empty_icon),
            contentDescription = null,
            modifier = Modifier
                .size((209.302 * rpx).dp),
            contentScale = ContentScale.FillBounds
        )

        Text(
            text = "待聆风吟",
            color = CTP,
            fontSize = (31.4 * rpx).sp,
            fontFamily = KaiShu,
        )
    }
}

/**
 * Tab label with an underline bar. Clicks show no ripple because indication is null.
 */
@Composable
fun HistorySwitchTab(
    tabText: String,
    selected: Boolean,
    onClick: () -> Unit
){
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val rpx = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,  // 去除点击效果
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Text(
            text = tabText,
            color = CTP,
            fontSize = (31.4 * rpx).sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = PingFang
        )

        // The bar is always laid out and only turns transparent when unselected, so the tab's size
        // stays the same in both states.
        Box(
            modifier = Modifier
                .padding(top = (6.977 * rpx).dp)
                .width((48.837 * rpx).dp)
                .height((3.488 * rpx).dp)
                .background(
                    color = if (selected) Color(0xFFE2CB99) else Color.Transparent,  // 选中状态下颜色为 #e2cb99
                    shape = RoundedCornerShape((1.744 * rpx).dp),
                ),
        ){

        }
    }
}

/**
 * Rounded date-filter button. Selected buttons get a gradient fill and no border, and unselected
 * ones get a border and a transparent fill.
 */
@Composable
fun HistoryDateSelectButton(
    buttonText: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val rpx = screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }

    // 根据选中状态来决定边框和背景
    val modifier = Modifier
        .padding(end = (13.67 * rpx).dp)
        .width((129.28 * rpx).dp)  // 根据rpx来调整宽度
        .height((55.91 * rpx).dp)  // 根据rpx来调整高度
        .let {
            // Only unselected buttons draw a border. The padding comes first in the chain, so the
            // end gap stays outside the border, background and click area.
            if (!selected) {
                // 未选中时设置边框
                it.border(
                    width = getBorderWidth().dp,
                    color = Color(0xFFE2CB99),
                    shape = RoundedCornerShape((13.95 * rpx).dp)
                )
            } else {
                it
            }
        }
        .background(
            // 选中时为渐变色，未选中时透明
            brush = if (selected) {
                // The gradient runs top to bottom between the two listed colours.
                Brush.verticalGradient(
                    colors = listOf(Color(0xFFEED0A3), Color(0xFFFFE7C3))
                )
            } else {
                // A transparent gradient keeps the same background(brush) call for both states.
                Brush.linearGradient(
                    colors = listOf(Color.Transparent, Color.Transparent)
                )
            },
            shape = RoundedCornerShape((13.95 * rpx).dp)
        )
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        )

    // The label is centred inside the styled box.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = buttonText,
            color = CTP,
            fontSize = (24.42 * rpx).sp,
            fontFamily = PingFang
        )
    }
}

/**
 * Rounded white search field with a bordered outline and a leading icon, whose text is owned by
 * the caller through keyword and setKeyword.
 */
@Composable
fun HistorySearchBox(
    keyword: String,
    setKeyword: (String) -> Unit
){
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val rpx = screenWidthDp / 750.0

    // The flag only changes the placeholder text, dropping the mention of the second record type
    // when that page is hidden.
    val isCurrentBrandNeedDowngradeNorthWind =SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()
    Row(
        modifier = Modifier
            .width(getSectionWidth().dp)
            .height((76.86 * rpx).dp)
            .background( //背景颜色
                color = Color(0xFFFFFFFF),
                shape = RoundedCornerShape((13.95 * rpx).dp),
            )
            .border( //描边
                width = getBorderWidth().dp,
                color = Color(0xFFE2CB99),
                shape = RoundedCornerShape((13.95 * rpx).dp)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Padding on both sides separates the icon from the border and from the input.
        Image(
            painter = painterResource(id = R.drawable.history_search_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(start = (27.91 * rpx).dp, end = (6.98 * rpx).dp)
                .size((34.88 * rpx).dp),
            contentScale = ContentScale.FillBounds
        )

        // Newlines are removed from every edit, so pasted or entered line breaks never reach the
        // keyword or the record keys. The keyboard shows a search action.
        CustomInput(
            modifier = Modifier,
            width = (603.49 * rpx).dp,
            value = keyword,
            onValueChange = {
                setKeyword(it.replace("\n", ""))
            },
            placeholder = if (isCurrentBrandNeedDowngradeNorthWind) {
                "搜索过往提问，重拾心意之语"
            } else {
                "搜索过往签文与占问，重拾心意之语"
            },
            placeholderStyle = TextStyle(
                color = CTP,
                fontSize = (24.42 * rpx).sp,
                fontFamily = PingFang,
                fontWeight = FontWeight.Medium
            ),
            textStyle = TextStyle(
                color = Color(0x66482209),
                fontSize = (24.42 * rpx).sp,
                fontFamily = PingFang,
                fontWeight = FontWeight.Medium
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,  // 设置键盘类型为文本类型
                imeAction = ImeAction.Search  // 设置为搜索操作
            )
        )
    }
}
