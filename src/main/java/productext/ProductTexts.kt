package productext

import app.subscription2.getDescription
import billing.model.ProductListData
import billing.model.VipInfoByEntranceData

/**
 * The product fields the purchase window (VipSubMdDialogFragment) reads under its own names,
 * mapped onto the fields the server sends in ProductListData.ListData.
 */

/** The price line of the selected product: the server's formatted price text. */
fun ProductListData.ListData.priceText(): String = priceShowText

/** The line under the price: the product description (matingDesc for style 1 of type 4). */
fun ProductListData.ListData.priceDesc(): String = getDescription()

/** The agreement block of a product is its check box info. */
fun ProductListData.ListData.getAgreementInfo(): ProductListData.CheckBoxInfo = checkBox

/** The tip shown when a required agreement is not checked. */
fun ProductListData.CheckBoxInfo.getTipText(): String = checkTips

/** Which agreement the link opens (1 selects the cutout agreement). */
fun ProductListData.CheckBoxInfo.getAgreementType(): Int = protocolType

/** The agreement hint sentence shown under the price. */
fun ProductListData.CheckBoxInfo.getHintText(): String = protocolWords

/** Whether a question-mark icon follows the agreement hint. */
fun ProductListData.CheckBoxInfo.getShowInfoIcon(): Boolean = questionMarkFlag

/** The confirmation shown before paying: the promotion eligibility popup, when the server sends one. */
fun ProductListData.ListData.getConfirmPopup(): ProductListData.PromotionAuthority? = promotionAuthority

fun ProductListData.PromotionAuthority.getTitle(): String = mainTipText

fun ProductListData.PromotionAuthority.getMessage(): String = secondTipText

fun ProductListData.PromotionAuthority.getButtonText(): String = buttonText

/** The subscription type reported as sub_type: the product type. */
fun ProductListData.ListData.getSubType(): Int = productType

/** A tip that replaces the submit button under the selected product: its assist description. */
fun ProductListData.ListData.getBottomTip(): String = assistDesc

/** The purchase scene of the product; "3" binds an account instead of paying. */
fun ProductListData.ListData.getPurchaseType(): String = payScene.toString()

/** The gift rows under the price: the product's bottom explain. */
fun ProductListData.ListData.getExplainInfo(): ProductListData.BottomExplain? = bottomExplain

/** 1 shows the gift image of the first explain row. */
fun ProductListData.BottomExplain.getGift1Flag(): Int = icon

/** 1 shows the gift image of the second explain row. */
fun ProductListData.BottomExplain.getGift2Flag(): Int = icon2

/** A promotion of type 1 is the one that replaces the main price. */
fun ProductListData.PromotionData.getStatus(): Int = promotionType

fun ProductListData.PromotionData.getPriceInfo(): ProductListData.PromotionData.PromotionPrice? = promotionPrice

/** The promotion price with its currency symbol. */
fun ProductListData.PromotionData.PromotionPrice.getAmount(): String = moneySymbol + formatPriceNoSymbol

/** The price the promotion is taken off, with its currency symbol. */
fun ProductListData.PromotionData.PromotionPrice.getDescription(): String =
    if (formatOriginalPriceNoSymbol.isEmpty()) "" else moneySymbol + formatOriginalPriceNoSymbol

/** The member's subscription type; 1 and 2 show the VIP badge. */
fun VipInfoByEntranceData.VipInfo.getUserType(): Int = subType

/** The question-mark icon beside the member subtitle shows when the server asks for it. */
fun shouldShowRenewIcon(vipInfo: VipInfoByEntranceData.VipInfo?): Boolean = vipInfo?.questionMarkFlag == true
