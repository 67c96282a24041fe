package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MarqueeTextView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * View binding: the views that RechargeHalfWindowFragment.kt looks up in its layout.
 */
public final class RechargeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FontIconView closeButton;
    @NonNull
    public final TextView balanceView;
    @NonNull
    public final LinearLayoutCompat agreementLayout;
    @NonNull
    public final RecyclerView mtsubMdRechargeRv;
    @NonNull
    public final ImageView meidouIcon;
    @NonNull
    public final ImageView giftImage;
    @NonNull
    public final View protocolIcon;
    @NonNull
    public final LinearLayout explainLayout;
    @NonNull
    public final LinearLayout explainContainer;
    @NonNull
    public final MtSubGradientBackgroundLayout payButton;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView giftDescription;
    @NonNull
    public final MarqueeTextView discountLabel;
    @NonNull
    public final TextView priceText;

    public RechargeBinding(@NonNull FrameLayout rootView,
            @NonNull FontIconView closeButton,
            @NonNull TextView balanceView,
            @NonNull LinearLayoutCompat agreementLayout,
            @NonNull RecyclerView mtsubMdRechargeRv,
            @NonNull ImageView meidouIcon,
            @NonNull ImageView giftImage,
            @NonNull View protocolIcon,
            @NonNull LinearLayout explainLayout,
            @NonNull LinearLayout explainContainer,
            @NonNull MtSubGradientBackgroundLayout payButton,
            @NonNull TextView agreementText,
            @NonNull TextView giftDescription,
            @NonNull MarqueeTextView discountLabel,
            @NonNull TextView priceText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.balanceView = balanceView;
        this.agreementLayout = agreementLayout;
        this.mtsubMdRechargeRv = mtsubMdRechargeRv;
        this.meidouIcon = meidouIcon;
        this.giftImage = giftImage;
        this.protocolIcon = protocolIcon;
        this.explainLayout = explainLayout;
        this.explainContainer = explainContainer;
        this.payButton = payButton;
        this.agreementText = agreementText;
        this.giftDescription = giftDescription;
        this.discountLabel = discountLabel;
        this.priceText = priceText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
