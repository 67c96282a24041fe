package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;
import com.renvozo.library.mtsubxml.widget.RoundedImageView;

/**
 * View binding: the views that VipSubMangerActivity.kt looks up in its layout.
 */
public final class VipSubMangerBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final FontIconView backButton;
    @NonNull
    public final RoundedImageView mtsubVipIvVipSubManagerBackground;
    @NonNull
    public final ImageView lottie;
    @NonNull
    public final TextView tvProductName;
    @NonNull
    public final AppCompatTextView tvDiscount;
    @NonNull
    public final AppCompatTextView tvCost;
    @NonNull
    public final AppCompatTextView tvCurrency;
    @NonNull
    public final AppCompatTextView tvBenefit;
    @NonNull
    public final AppCompatTextView tvSubTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvPeriod;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvPriceDiffent;
    @NonNull
    public final TextView tvBtnTerminate;
    @NonNull
    public final ConstraintLayout cvBgRetention;
    @NonNull
    public final TextView tvBestDeal;
    @NonNull
    public final MtSubGradientBackgroundLayout layoutBestDeal;

    public VipSubMangerBinding(@NonNull NestedScrollView rootView,
            @NonNull FontIconView backButton,
            @NonNull RoundedImageView mtsubVipIvVipSubManagerBackground,
            @NonNull ImageView lottie,
            @NonNull TextView tvProductName,
            @NonNull AppCompatTextView tvDiscount,
            @NonNull AppCompatTextView tvCost,
            @NonNull AppCompatTextView tvCurrency,
            @NonNull AppCompatTextView tvBenefit,
            @NonNull AppCompatTextView tvSubTitle,
            @NonNull TextView tvPrice,
            @NonNull TextView tvPeriod,
            @NonNull TextView tvStatus,
            @NonNull TextView tvPriceDiffent,
            @NonNull TextView tvBtnTerminate,
            @NonNull ConstraintLayout cvBgRetention,
            @NonNull TextView tvBestDeal,
            @NonNull MtSubGradientBackgroundLayout layoutBestDeal) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.mtsubVipIvVipSubManagerBackground = mtsubVipIvVipSubManagerBackground;
        this.lottie = lottie;
        this.tvProductName = tvProductName;
        this.tvDiscount = tvDiscount;
        this.tvCost = tvCost;
        this.tvCurrency = tvCurrency;
        this.tvBenefit = tvBenefit;
        this.tvSubTitle = tvSubTitle;
        this.tvPrice = tvPrice;
        this.tvPeriod = tvPeriod;
        this.tvStatus = tvStatus;
        this.tvPriceDiffent = tvPriceDiffent;
        this.tvBtnTerminate = tvBtnTerminate;
        this.cvBgRetention = cvBgRetention;
        this.tvBestDeal = tvBestDeal;
        this.layoutBestDeal = layoutBestDeal;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
