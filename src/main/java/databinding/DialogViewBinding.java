package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FlexBoxLayout;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * View binding: the views that VipSubMdDialogFragment.kt looks up in its layout.
 */
public final class DialogViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout duoPlanLayout;
    @NonNull
    public final FlexBoxLayout flexBox;
    @NonNull
    public final LinearLayout featurePricingLayout;
    @NonNull
    public final LinearLayout bannerContainer;
    @NonNull
    public final TextView channelTitle;
    @NonNull
    public final ConstraintLayout dialogCard;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg1;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg2;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg3;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg4;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg5;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBg6;
    @NonNull
    public final FontIconView agreementCheckbox;
    @NonNull
    public final RelativeLayout agreementLayout;
    @NonNull
    public final FontIconView loginIcon;
    @NonNull
    public final FontIconView closeIcon;
    @NonNull
    public final FontIconView guestVipBadge;
    @NonNull
    public final FontIconView userVipBadge;
    @NonNull
    public final View userVipBadgeBackground;
    @NonNull
    public final FontIconView renewInfoIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView topImage;
    @NonNull
    public final LinearLayoutCompat beansBalanceLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final MtSubGradientBackgroundLayout vipSubmitButton;
    @NonNull
    public final MtSubGradientBackgroundLayout beansSubmitButton;
    @NonNull
    public final LinearLayout agreementTipsLayout;
    @NonNull
    public final TextView channelSubtitle;
    @NonNull
    public final LinearLayoutCompat channelTagLayout;
    @NonNull
    public final ImageView channelIcon;
    @NonNull
    public final ImageView headerBackgroundImage;
    @NonNull
    public final ImageView vipLogoImage;
    @NonNull
    public final RecyclerView bannerRecyclerView;
    @NonNull
    public final RecyclerView productRecyclerView;
    @NonNull
    public final TextView contactUsText;
    @NonNull
    public final TextView duoPlanText;
    @NonNull
    public final TextView faqText;
    @NonNull
    public final TextView featurePricingText;
    @NonNull
    public final TextView privacyClauseText;
    @NonNull
    public final TextView redeemCodeText;
    @NonNull
    public final TextView renewManageText;
    @NonNull
    public final TextView protocolText;
    @NonNull
    public final TextView vipTabText;
    @NonNull
    public final TextView beansTabText;
    @NonNull
    public final TextView thirdTabText;
    @NonNull
    public final View agreementAnchor;
    @NonNull
    public final TextView agreementHintText;
    @NonNull
    public final ScrollView contentScrollView;
    /** The scrolling content, under the name VipSubDialogPresenter2 posts its layout task on. */
    @NonNull
    public final ScrollView contentLayout;
    /** The beans count inside beansBalanceLayout. */
    public final TextView tvBalance;
    @NonNull
    public final View contentDivider;
    @NonNull
    public final MarqueeTextView priceDescText;
    @NonNull
    public final MarqueeTextView subPriceDescText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView priceHintText;
    @NonNull
    public final TextView agreementTipsText;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final MarqueeTextView vipSubtitleText;
    @NonNull
    public final View protocolDivider;
    @NonNull
    public final View privacyDivider;
    @NonNull
    public final View bottomDivider1;
    @NonNull
    public final View bottomDivider2;
    @NonNull
    public final View maskBackground;
    @NonNull
    public final LinearLayout faqLayout;
    @NonNull
    public final LinearLayout redeemCodeLayout;
    @NonNull
    public final LinearLayout contractCardLayout;

    public DialogViewBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout duoPlanLayout,
            @NonNull FlexBoxLayout flexBox,
            @NonNull LinearLayout featurePricingLayout,
            @NonNull LinearLayout bannerContainer,
            @NonNull TextView channelTitle,
            @NonNull ConstraintLayout dialogCard,
            @NonNull MtSubGradientBackgroundLayout gradientBg1,
            @NonNull MtSubGradientBackgroundLayout gradientBg2,
            @NonNull MtSubGradientBackgroundLayout gradientBg3,
            @NonNull MtSubGradientBackgroundLayout gradientBg4,
            @NonNull MtSubGradientBackgroundLayout gradientBg5,
            @NonNull MtSubGradientBackgroundLayout gradientBg6,
            @NonNull FontIconView agreementCheckbox,
            @NonNull RelativeLayout agreementLayout,
            @NonNull FontIconView loginIcon,
            @NonNull FontIconView closeIcon,
            @NonNull FontIconView guestVipBadge,
            @NonNull FontIconView userVipBadge,
            @NonNull View userVipBadgeBackground,
            @NonNull FontIconView renewInfoIcon,
            @NonNull TextView titleText,
            @NonNull ImageView topImage,
            @NonNull LinearLayoutCompat beansBalanceLayout,
            @NonNull ImageView avatarImage,
            @NonNull MtSubGradientBackgroundLayout vipSubmitButton,
            @NonNull MtSubGradientBackgroundLayout beansSubmitButton,
            @NonNull LinearLayout agreementTipsLayout,
            @NonNull TextView channelSubtitle,
            @NonNull LinearLayoutCompat channelTagLayout,
            @NonNull ImageView channelIcon,
            @NonNull ImageView headerBackgroundImage,
            @NonNull ImageView vipLogoImage,
            @NonNull RecyclerView bannerRecyclerView,
            @NonNull RecyclerView productRecyclerView,
            @NonNull TextView contactUsText,
            @NonNull TextView duoPlanText,
            @NonNull TextView faqText,
            @NonNull TextView featurePricingText,
            @NonNull TextView privacyClauseText,
            @NonNull TextView redeemCodeText,
            @NonNull TextView renewManageText,
            @NonNull TextView protocolText,
            @NonNull TextView vipTabText,
            @NonNull TextView beansTabText,
            @NonNull TextView thirdTabText,
            @NonNull View agreementAnchor,
            @NonNull TextView agreementHintText,
            @NonNull ScrollView contentScrollView,
            @NonNull View contentDivider,
            @NonNull MarqueeTextView priceDescText,
            @NonNull MarqueeTextView subPriceDescText,
            @NonNull TextView priceText,
            @NonNull TextView priceHintText,
            @NonNull TextView agreementTipsText,
            @NonNull TextView userNameText,
            @NonNull MarqueeTextView vipSubtitleText,
            @NonNull View protocolDivider,
            @NonNull View privacyDivider,
            @NonNull View bottomDivider1,
            @NonNull View bottomDivider2,
            @NonNull View maskBackground,
            @NonNull LinearLayout faqLayout,
            @NonNull LinearLayout redeemCodeLayout,
            @NonNull LinearLayout contractCardLayout) {
        this.rootView = rootView;
        this.duoPlanLayout = duoPlanLayout;
        this.flexBox = flexBox;
        this.featurePricingLayout = featurePricingLayout;
        this.bannerContainer = bannerContainer;
        this.channelTitle = channelTitle;
        this.dialogCard = dialogCard;
        this.gradientBg1 = gradientBg1;
        this.gradientBg2 = gradientBg2;
        this.gradientBg3 = gradientBg3;
        this.gradientBg4 = gradientBg4;
        this.gradientBg5 = gradientBg5;
        this.gradientBg6 = gradientBg6;
        this.agreementCheckbox = agreementCheckbox;
        this.agreementLayout = agreementLayout;
        this.loginIcon = loginIcon;
        this.closeIcon = closeIcon;
        this.guestVipBadge = guestVipBadge;
        this.userVipBadge = userVipBadge;
        this.userVipBadgeBackground = userVipBadgeBackground;
        this.renewInfoIcon = renewInfoIcon;
        this.titleText = titleText;
        this.topImage = topImage;
        this.beansBalanceLayout = beansBalanceLayout;
        this.avatarImage = avatarImage;
        this.vipSubmitButton = vipSubmitButton;
        this.beansSubmitButton = beansSubmitButton;
        this.agreementTipsLayout = agreementTipsLayout;
        this.channelSubtitle = channelSubtitle;
        this.channelTagLayout = channelTagLayout;
        this.channelIcon = channelIcon;
        this.headerBackgroundImage = headerBackgroundImage;
        this.vipLogoImage = vipLogoImage;
        this.bannerRecyclerView = bannerRecyclerView;
        this.productRecyclerView = productRecyclerView;
        this.contactUsText = contactUsText;
        this.duoPlanText = duoPlanText;
        this.faqText = faqText;
        this.featurePricingText = featurePricingText;
        this.privacyClauseText = privacyClauseText;
        this.redeemCodeText = redeemCodeText;
        this.renewManageText = renewManageText;
        this.protocolText = protocolText;
        this.vipTabText = vipTabText;
        this.beansTabText = beansTabText;
        this.thirdTabText = thirdTabText;
        this.agreementAnchor = agreementAnchor;
        this.agreementHintText = agreementHintText;
        this.contentScrollView = contentScrollView;
        this.contentLayout = contentScrollView;
        this.tvBalance = beansBalanceLayout.findViewById(com.lormeren.video.R.id.mtsub_beans_balance_text);
        this.contentDivider = contentDivider;
        this.priceDescText = priceDescText;
        this.subPriceDescText = subPriceDescText;
        this.priceText = priceText;
        this.priceHintText = priceHintText;
        this.agreementTipsText = agreementTipsText;
        this.userNameText = userNameText;
        this.vipSubtitleText = vipSubtitleText;
        this.protocolDivider = protocolDivider;
        this.privacyDivider = privacyDivider;
        this.bottomDivider1 = bottomDivider1;
        this.bottomDivider2 = bottomDivider2;
        this.maskBackground = maskBackground;
        this.faqLayout = faqLayout;
        this.redeemCodeLayout = redeemCodeLayout;
        this.contractCardLayout = contractCardLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
