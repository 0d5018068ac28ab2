/*
 * Builds the scrollable body of the purchase screen: a membership level panel, three horizontally
 * scrolling membership cards, an agreement checkbox row, three balance packs, an optional section
 * of Lot count packs, and a row that opens the purchase history. Every purchase tap ends in
 * viewModel.createOrderAndPay with a fixed product id string, and shows a centered toast on
 * success or failure. The membership cards first check agreementSelected; when it is false they
 * write pageHoverCard and targetItem instead of paying, and the caller acts on those states.
 * northWindDowngrade hides the Lot section and blanks each membership card's second perk line.
 * Every size is a design value multiplied by rpx.
 */
package com.dorvitro.windflow.activities.buy

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.order.launchOrderHistoryActivity
import com.dorvitro.windflow.activities.web.WebViewActivityParameter
import com.dorvitro.windflow.activities.web.launchWebViewActivity
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.getSectionMargin
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.SystemUtil

/**
 * Declared as an extension on ColumnScope so the inner Column can use weight(1f) and take whatever
 * height the parent column leaves after its other children; it can therefore only be called inside
 * a Column. Both scroll states are passed in rather than remembered here, so scroll positions live
 * with the caller. user, agreementSelected, pageHoverCard and targetItem are hoisted states.
 * Reading their .value during composition makes this content recompose when they change, and the
 * writes made below land in state the caller owns.
 */
@Composable
internal fun ColumnScope.BuyScreenContent(
    scrollState: ScrollState,
    rpx: Double,
    membershipCardRowScrollState: ScrollState,
    interactionSource: MutableInteractionSource,
    context: Context,
    viewModel: BuyViewModel,
    northWindDowngrade: Boolean,
    user: State<User>,
    agreementSelected: MutableState<Boolean>,
    pageHoverCard: MutableState<String>,
    targetItem: MutableState<String>
) {
    // 可滚动区域
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // VIP等级面板
        MembershipLevelPanel(user = user.value)

        // 购买会员组合包标题
        Row(
            modifier = Modifier
                .width(getSectionWidth().dp)
                .height((97.68 * rpx).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Section title row. Its height, 97.68 * rpx, works out to 48.84 dp when rpx is 0.5.
            // Every dp and sp value in this file follows the same design value times rpx pattern,
            // so changing rpx rescales the whole page uniformly.
            Text(
                text = "购买会员组合包",
                color = CTP,
                fontSize = (27.91 * rpx).sp,
                fontFamily = ShuTi
            )
            
            // 会员到期时间（只有高级会员才显示）
            if (user.value.membershipInfo.memberLevel != "MemberNormal" && user.value.membershipInfo.expirationDate.isNotEmpty()) {
                // The expiry label needs both conditions: a level other than the literal
                // "MemberNormal", and a non-empty expirationDate. A premium user whose date is
                // still empty therefore sees no label instead of a bare suffix. The visible date
                // comes from User.getMembershipExpirationDate, with a fixed suffix appended.
                Text(
                    text = "${user.value.getMembershipExpirationDate()}到期",
                    modifier = Modifier.padding(start = (13.76 * rpx).dp),
                    color = Color(0xFF986D50),
                    fontSize = (24.42 * rpx).sp,
                    fontFamily = ShuTi
                )
            }
        }

        // 会员卡片列表
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((373.24 * rpx).dp)
                .horizontalScroll(membershipCardRowScrollState),
            verticalAlignment = Alignment.Top
        ) {
            // 左边距
            Spacer(modifier = Modifier.width(getSectionMargin().dp))

            // 月度会员
            BuyMembershipCard(
                membershipLevelText = "月度会员 + 880风羚",
                membershipLevelDesc = "乘风客",
                item1 = "每日赠送80风羚",
                item2 = if (northWindDowngrade) "" else "每日2次免费解读机会",
                price = "23.8",
                priceInfo = "/30日",
                imageRes = R.drawable.membership_card_month_bg,
                selected = true,
                onClick = {
                    if (!agreementSelected.value) {
                        // When agreement is not yet given, no order is created and no haptic
                        // feedback fires. The hoisted pageHoverCard is set to a fixed key, and
                        // this function does nothing further with it.
                        pageHoverCard.value = "membershipAgreementConfirmCard"
                        // Records which product was tapped, using the same id that the paid branch
                        // passes to createOrderAndPay. This lets the caller holding targetItem
                        // know which purchase is pending.
                        targetItem.value = "MembershipMonthly"
                    } else {
                        // 触觉反馈
                        HapticFeedbackUtil.performHapticFeedback(
                            context,
                            HapticFeedbackUtil.ImpactStyle.HEAVY
                        )
                        // Paid path. Haptic feedback fires first, and then the order is created
                        // with the monthly product id. The failure handler shows a generic message
                        // unless the error text exactly equals one specific string, in which case
                        // that text is shown as is. Any other message from the view model is
                        // dropped and never reaches the user.
                        viewModel.createOrderAndPay(
                            "MembershipMonthly",
                            context,
                            onSuccess = {
                                toastCenter(context, "购买成功")
                            },
                            onFailure = { errorMsg ->
                                var _error = "支付失败"
                                if (errorMsg == "请先安装微信") _error = errorMsg;
                                toastCenter(context, _error)
                            }
                        )
                    }
                }
            )
            // Gap between cards. The row scrolls horizontally through
            // membershipCardRowScrollState, so three cards plus gaps may be wider than the screen.
            Spacer(modifier = Modifier.width((14.58 * rpx).dp))

            // 季度会员
            BuyMembershipCard(
                membershipLevelText = "季度会员 + 1880风羚",
                membershipLevelDesc = "扶摇使",
                item1 = "每日赠送120风羚",
                item2 = if (northWindDowngrade) "" else "每日3次免费解读机会",
                price = "52.8",
                priceInfo = "/90日",
                imageRes = R.drawable.membership_card_quarter_bg,
                selected = false,
                onClick = {
                    if (!agreementSelected.value) {
                        // Same agreement gate as the monthly card, using the same fixed hover-card
                        // key.
                        pageHoverCard.value = "membershipAgreementConfirmCard"
                        // Stores the quarterly product id, matching the id used in this card's
                        // paid branch below.
                        targetItem.value = "MembershipQuarterly"
                    } else {
                        // 触觉反馈
                        HapticFeedbackUtil.performHapticFeedback(
                            context,
                            HapticFeedbackUtil.ImpactStyle.HEAVY
                        )
                        // Same flow as the monthly card, with the quarterly product id. Across the
                        // three membership cards, only the id, texts, price, background and the
                        // selected flag differ.
                        viewModel.createOrderAndPay(
                            "MembershipQuarterly",
                            context,
                            onSuccess = {
                                toastCenter(context, "购买成功")
                            },
                            onFailure = { errorMsg ->
                                var _error = "支付失败"
                                if (errorMsg == "请先安装微信") _error = errorMsg;
                                toastCenter(context, _error)
                            }
                        )
                    }
                }
            )
            // Gap between the quarterly and yearly cards, the same width as the previous gap.
            Spacer(modifier = Modifier.width((14.58 * rpx).dp))

            // 年度会员
            BuyMembershipCard(
                membershipLevelText = "年度会员 + 6880风羚",
                membershipLevelDesc = "冯虚御风",
                item1 = "每日赠送200风羚",
                item2 = if (northWindDowngrade) "" else "每日5次免费解读机会",
                price = "138",
                priceInfo = "/1年",
                imageRes = R.drawable.membership_card_year_bg,
                selected = false,
                onClick = {
                    if (!agreementSelected.value) {
                        // Same agreement gate again. Each of the three membership cards repeats
                        // this check inside its own onClick.
                        pageHoverCard.value = "membershipAgreementConfirmCard"
                        // Stores the yearly product id, matching the id this card passes to
                        // createOrderAndPay.
                        targetItem.value = "MembershipYearly"
                    } else {
                        // 触觉反馈
                        HapticFeedbackUtil.performHapticFeedback(
                            context,
                            HapticFeedbackUtil.ImpactStyle.HEAVY
                        )
                        // Yearly order. It uses the same success toast and the same failure
                        // filtering as the other two membership cards.
                        viewModel.createOrderAndPay(
                            "MembershipYearly",
                            context,
                            onSuccess = {
                                toastCenter(context, "购买成功")
                            },
                            onFailure = { errorMsg ->
                                var _error = "支付失败"
                                if (errorMsg == "请先安装微信") _error = errorMsg;
                                toastCenter(context, _error)
                            }
                        )
                    }
                }
            )
            // Trailing gap after the last card, so the card does not end flush against the end of
            // the horizontal scroll.
            Spacer(modifier = Modifier.width((14.58 * rpx).dp))
        }

        // 底部文字说明
        Row(
            modifier = Modifier
                .padding(top = (17.43 * rpx).dp, bottom = (0 * rpx).dp)
                .width(getSectionWidth().dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Small filled rounded box used as a bullet. Its corner radius, 4.13 * rpx, is half of
            // its 8.26 * rpx size, so the square renders as a circle.
            Box(
                modifier = Modifier
                    .padding(end = (11.52 * rpx).dp)
                    .size((8.26 * rpx).dp)
                    .background(
                        CTP,
                        RoundedCornerShape((4.13 * rpx).dp)
                    )
            )
            // lineHeight equals fontSize here, so any wrapped lines of this note sit tightly
            // together.
            Text(
                text = "购买会员组合包，成为信风会员，并立即获得大量风羚！",
                color = CTP,
                fontSize = (21.82 * rpx).sp,
                fontFamily = ShuTi,
                lineHeight = (21.82 * rpx).sp
            )
        }

        // 底部文字说明
        Row(
            modifier = Modifier
                .padding(top = (17.43 * rpx).dp, bottom = (0 * rpx).dp)
                .width(getSectionWidth().dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Second bullet, built exactly like the first one.
            Box(
                modifier = Modifier
                    .padding(end = (11.52 * rpx).dp)
                    .size((8.26 * rpx).dp)
                    .background(
                        CTP,
                        RoundedCornerShape((4.13 * rpx).dp)
                    )
            )
            // Same text style as the previous note, so the two bullets read as one list.
            Text(
                text = "会员每日赠送的风羚及抽签次数仅当日有效",
                color = CTP,
                fontSize = (21.82 * rpx).sp,
                fontFamily = ShuTi,
                lineHeight = (21.82 * rpx).sp
            )
        }

        // 会员协议
        Row(
            modifier = Modifier
                .padding(top = (34.86 * rpx).dp, bottom = (34.86 * rpx).dp)
                .width(getSectionWidth().dp)
                .height((35 * rpx).dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        agreementSelected.value = !agreementSelected.value
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading agreementSelected.value here makes the icon swap between the two drawables
            // whenever the row's click toggles the state.
            Image(
                painter = painterResource(
                    id = if (agreementSelected.value) {
                        R.drawable.agree_icon  // 选中状态
                    } else {
                        R.drawable.disagree_icon  // 未选中状态
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .width((34.88 * rpx).dp)
                    .height((34.88 * rpx).dp),
                contentScale = ContentScale.FillBounds
            )
            // Leading label. It is part of the clickable row, so tapping it toggles the agreement.
            Text(
                text = "我已阅读并同意",
                modifier = Modifier.padding(start = (12.97 * rpx).dp),
                color = CTP,
                fontSize = (24.42 * rpx).sp,
                fontFamily = ShuTi,
                lineHeight = (34.9 * rpx).sp
            )
            // The link text has its own clickable nested inside the row's clickable, and the inner
            // one receives the tap. Opening the agreement page therefore does not toggle the
            // checkbox, while taps elsewhere on the row do. The URL is read from
            // SystemUtil.appConfig when tapped, not during composition.
            Text(
                text ="《VIP服务协议》",
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            launchWebViewActivity(
                                context,
                                parameter = WebViewActivityParameter(
                                    webUrl = SystemUtil.appConfig.webUrlConfig.membershipAgreementPageUrl,
                                    webTitle = "VIP服务协议"
                                )
                            )
                        }
                    ),
                color = CTP,
                fontSize = (24.42 * rpx).sp,
                fontFamily = ShuTi,
                lineHeight = (34.9 * rpx).sp
            )
        }
        // Separator between the membership block and the balance packs.
        BuyPageSepLine()

        // 购买风羚标题
        Row(
            modifier = Modifier
                .height((97.68 * rpx).dp)
                .width(getSectionWidth().dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The balance packs below call createOrderAndPay directly on tap. They have no
            // agreementSelected check and no hover-card detour; only the three membership cards do
            // that.
            Text(
                text =  "购买风羚",
                modifier = Modifier.padding(end = (15.89 * rpx).dp),
                color = CTP,
                fontSize = (31.4 * rpx).sp,
                fontFamily = ShuTi
            )
            // Secondary hint shown beside the title, in the same brown color as the expiry label.
            Text(
                text =  "风羚可用于东风对话，每次对话消耗20-40风羚",
                color = Color(0xFF986D50),
                fontSize = (23.13 * rpx).sp,
                fontFamily = ShuTi
            )
        }
        
        // 批次1
        BuyBalanceCard(
            cardNumber = "880",
            cardText = "风羚",
            price = "10",
            priceInfo = "",
            onClick = {
                // 触觉反馈
                HapticFeedbackUtil.performHapticFeedback(
                    context,
                    HapticFeedbackUtil.ImpactStyle.HEAVY
                )
                viewModel.createOrderAndPay(
                    "FenglingLevelOne",
                    context,
                    onSuccess = {
                        toastCenter(context, "购买成功")
                    },
                    onFailure = { errorMsg ->
                        var _error = "支付失败"
                        if (errorMsg == "请先安装微信") _error = errorMsg;
                        toastCenter(context, _error)
                    }
                )
            }
        )
        // 20.56
        Spacer(modifier = Modifier.height((20.56 * rpx).dp))
        // 批次2
        BuyBalanceCard(
            cardNumber = "1880",
            cardText = "风羚",
            price = "28.8",
            priceInfo = "",
            onClick = {
                // 触觉反馈
                HapticFeedbackUtil.performHapticFeedback(
                    context,
                    HapticFeedbackUtil.ImpactStyle.HEAVY
                )
                viewModel.createOrderAndPay(
                    "FenglingLevelOneMiddle",
                    context,
                    onSuccess = {
                        toastCenter(context, "购买成功")
                    },
                    onFailure = { errorMsg ->
                        var _error = "支付失败"
                        if (errorMsg == "请先安装微信") _error = errorMsg;
                        toastCenter(context, _error)
                    }
                )
            }
        )
        // 20.56
        Spacer(modifier = Modifier.height((20.56 * rpx).dp))
        // 批次3
        BuyBalanceCard(
            cardNumber = "6880",
            cardText = "风羚",
            price = "58.8",
            priceInfo = "",
            onClick = {
                // 触觉反馈
                HapticFeedbackUtil.performHapticFeedback(
                    context,
                    HapticFeedbackUtil.ImpactStyle.HEAVY
                )
                viewModel.createOrderAndPay(
                    "FenglingLevelTwo",
                    context,
                    onSuccess = {
                        toastCenter(context, "购买成功")
                    },
                    onFailure = { errorMsg ->
                        var _error = "支付失败"
                        if (errorMsg == "请先安装微信") _error = errorMsg;
                        toastCenter(context, _error)
                    }
                )
            }
        )
        // 35.07
        Spacer(modifier = Modifier.height((35.07 * rpx).dp))


        // 北风解读次数
        if (!northWindDowngrade) {
            // This whole section, separator included, is composed only when northWindDowngrade is
            // false. The flag also blanks each membership card's second perk line.
            BuyPageSepLine()
            // Title row for the Lot section. It has the same 97.68 * rpx height and section width
            // as the other titles.
            Row(
                modifier = Modifier
                    .height((97.68 * rpx).dp)
                    .width(getSectionWidth().dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The end padding, 31.05 * rpx, is wider than the 15.89 * rpx used by the balance
                // title, separating it from the count shown next to it.
                Text(
                    text =  "购买北风解读次数",
                    modifier = Modifier.padding(end = (31.05 * rpx).dp),
                    color = CTP,
                    fontSize = (31.4 * rpx).sp,
                    fontFamily = ShuTi
                )
                // The remaining count comes from User.getCurrentBalance with action "Lot", the
                // same word that appears in the product ids OneLot, FiveLot and TenLot below.
                // Because it reads user.value, the count updates when the caller's user state
                // changes, for example after a purchase refreshes it.
                Text(
                    text =  "剩余解读次数：${user.value.getCurrentBalance(action = "Lot")}",
                    color = Color(0xFF986D50),
                    fontSize = (26.43 * rpx).sp,
                    fontFamily = ShuTi
                )
            }

            // 批次1
            BuyBalanceCard(
                cardNumber = "1",
                cardText = "次",
                price = "1.8",
                priceInfo = "",
                onClick = {
                    // 触觉反馈
                    HapticFeedbackUtil.performHapticFeedback(
                        context,
                        HapticFeedbackUtil.ImpactStyle.HEAVY
                    )
                    viewModel.createOrderAndPay(
                        "OneLot",
                        context,
                        onSuccess = {
                            toastCenter(context, "购买成功")
                        },
                        onFailure = { errorMsg ->
                            var _error = "支付失败"
                            if (errorMsg == "请先安装微信") _error = errorMsg;
                            toastCenter(context, _error)
                        }
                    )
                }
            )
            // 20.56
            Spacer(modifier = Modifier.height((20.56 * rpx).dp))
            // 批次2
            BuyBalanceCard(
                cardNumber = "5",
                cardText = "次",
                price = "5.8",
                priceInfo = "",
                onClick = {
                    // 触觉反馈
                    HapticFeedbackUtil.performHapticFeedback(
                        context,
                        HapticFeedbackUtil.ImpactStyle.HEAVY
                    )
                    viewModel.createOrderAndPay(
                        "FiveLot",
                        context,
                        onSuccess = {
                            toastCenter(context, "购买成功")
                        },
                        onFailure = { errorMsg ->
                            var _error = "支付失败"
                            if (errorMsg == "请先安装微信") _error = errorMsg;
                            toastCenter(context, _error)
                        }
                    )
                }
            )
            // 35.07
            Spacer(modifier = Modifier.height((35.07 * rpx).dp))
            // 批次3
            BuyBalanceCard(
                cardNumber = "10",
                cardText = "次",
                price = "9.9",
                priceInfo = "",
                onClick = {
                    // 触觉反馈
                    HapticFeedbackUtil.performHapticFeedback(
                        context,
                        HapticFeedbackUtil.ImpactStyle.HEAVY
                    )
                    viewModel.createOrderAndPay(
                        "TenLot",
                        context,
                        onSuccess = {
                            toastCenter(context, "购买成功")
                        },
                        onFailure = { errorMsg ->
                            var _error = "支付失败"
                            if (errorMsg == "请先安装微信") _error = errorMsg;
                            toastCenter(context, _error)
                        }
                    )
                }
            )
            // 20.56
            Spacer(modifier = Modifier.height((20.56 * rpx).dp))
        }


        // 购买记录
        Row(
            modifier = Modifier
                .height((41.86 * rpx).dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        launchOrderHistoryActivity(context)
                    }
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The whole row opens the order history activity. Like the agreement row, it uses the
            // shared interactionSource with indication set to null, so taps show no ripple.
            Text(
                text =  "购买记录",
                color = CTP,
                fontSize = (31.4 * rpx).sp,
                fontFamily = ShuTi,
                lineHeight = (34.9 * rpx).sp
            )
            // Icon after the label. It is sized 41.86 * rpx, which equals the row height, so it
            // fills the row vertically.
            Image(
                painter = painterResource(
                    id = R.drawable.to_buy_history_icon
                ),
                contentDescription = null,
                modifier = Modifier
                    .width((41.86 * rpx).dp)
                    .height((41.86 * rpx).dp),
                contentScale = ContentScale.FillBounds
            )
        }


        // Bottom space inside the scroll area, so the history row is not flush with the end of the
        // scrollable content.
        Spacer(modifier = Modifier.height((35.07 * rpx).dp))
    }
}
