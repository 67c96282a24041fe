/*
 * A Compose debug screen for triggering credit and membership features one at a time. AppScaffold
 * supplies a top bar, whose left icon button calls onBackButtonClick, and insets that pad a
 * scrolling column below it. The column holds a note and five entry buttons. Each button only
 * forwards its click to its matching callback. The page keeps no state of its own: the caller does
 * the work and can pass text back through selectableText, which is shown on the next
 * recomposition.
 */
package app.credit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.credits.ui.SocialButtons
import resources.StringResources
import theme.themeColors
import text.AdaptiveText
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.TopBar
import com.lormeren.video.composable.TopBarContentType
import androidx.compose.ui.unit.sp

/**
 * 局部功能调试页（测试用）
 */
@Composable
fun DebugFunctionPage(
    onBackButtonClick: () -> Any?,
    selectableText: String?,
    onFunctionPriceClick: () -> Any?,
    onCreditPurchaseH5Click: () -> Any?,
    onCreditPurchaseHalfWindowClick: () -> Any?,
    onCreditHistoryClick: () -> Any?,
    onFusedMemberPageClick: () -> Any?,
) {
    // 全屏布局
    AppScaffold(
        // 顶部导航栏
        topBar = {
            TopBar(
                // 左侧图标
                left = StringResources.getString(2131887277),
                // 标题
                title = "局部功能 Demo",
                // 左侧按钮类型
                leftContentType = TopBarContentType.ICON_BUTTON,
                // 背景颜色
                containerColor = themeColors.background,
                // 左侧按钮点击回调
                onLeftClick = { onBackButtonClick() },
            )
        },
    ) { insets ->
        // 整体内容布局，可纵向滚动
        Column(
            // 修改器，内容区域填满高
            modifier = Modifier
                .fillMaxHeight()
                .background(themeColors.background, RectangleShape)
                .padding(insets)
                .verticalScroll(rememberScrollState()),
        ) {
            // 说明文字
            AdaptiveText(
                // 文案
                text = "用于独立调试局部功能，后续 Demo 按钮统一添加到此页面。",
                // 修改器
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 14.dp),
                // 文本颜色
                color = themeColors.textSecondary,
                // 文本大小
                fontSize = 13.sp,
                // 字重
                fontWeight = FontWeight.Normal,
            )

            // 间距
            Spacer(modifier = Modifier.height(4.dp))

            // 功能价格查询按钮
            SocialButtons.EntryButton(
                "高清 getFunctionPrice",
                "functionCode：basic_enhance_v2，count：1",
                onClick = {
                    onFunctionPriceClick()
                }
            )

            // A null selectableText adds nothing, so the function price button is followed
            // directly by the H5 button. Any non-null value, even an empty string, adds a text
            // block in that slot, directly below the function price button. The caller decides
            // what this text holds and when it changes.
            selectableText?.let { it ->
                // 文本内容支持选择复制
                SelectionContainer {
                    // SelectionContainer lets the user long-press to select and copy the text.
                    // Only the text is passed here, so colour, size and padding fall back to
                    // AdaptiveText's defaults, unlike the styled note at the top.
                    AdaptiveText(
                        text = it
                    )
                }
            }

            // 代币单购 H5 按钮
            SocialButtons.EntryButton(
                "代币单购 H5",
                "PRE 海外代币充值中心",
                onClick = {
                    onCreditPurchaseH5Click()
                }
            )

            // 代币单购半窗按钮
            SocialButtons.EntryButton(
                "代币单购半窗",
                "商品入口：Airvid_CreditTab",
                onClick = {
                    onCreditPurchaseHalfWindowClick()
                }
            )

            // 代币明细按钮（SDK 内置 H5）
            SocialButtons.EntryButton(
                "代币明细",
                "SDK 内置 H5：获得 / 消费记录",
                onClick = {
                    onCreditHistoryClick()
                }
            )

            // 融合会员主页按钮
            SocialButtons.EntryButton(
                "融合会员主页",
                "订阅 + credit 多 Tab",
                onClick = {
                    onFusedMemberPageClick()
                }
            )
        }
    }
}
