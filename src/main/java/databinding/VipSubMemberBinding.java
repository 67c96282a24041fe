package databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;
import com.renvozo.library.mtsubxml.widget.NonTouchableScrollView;

/**
 * View binding: the views that VipSubMemberActivity.kt looks up in its layout.
 */
public final class VipSubMemberBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final FontIconView iconView;
    @NonNull
    public final LinearLayoutCompat renewLayout;
    @NonNull
    public final AppCompatButton confirmButton;
    @NonNull
    public final LinearLayoutCompat privacyLayout;
    @NonNull
    public final NonTouchableScrollView nonTouchableScroll;
    @NonNull
    public final RecyclerView rvVipContractList;
    @NonNull
    public final LinearLayoutCompat contactLayout;
    @NonNull
    public final FontIconView closeIcon;
    @NonNull
    public final AppCompatImageView mtsubVipIvVipSubMerberTop;
    @NonNull
    public final AppCompatImageView vipBackground;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final TextView expireText;

    public VipSubMemberBinding(@NonNull ScrollView rootView,
            @NonNull FontIconView iconView,
            @NonNull LinearLayoutCompat renewLayout,
            @NonNull AppCompatButton confirmButton,
            @NonNull LinearLayoutCompat privacyLayout,
            @NonNull NonTouchableScrollView nonTouchableScroll,
            @NonNull RecyclerView rvVipContractList,
            @NonNull LinearLayoutCompat contactLayout,
            @NonNull FontIconView closeIcon,
            @NonNull AppCompatImageView mtsubVipIvVipSubMerberTop,
            @NonNull AppCompatImageView vipBackground,
            @NonNull MtSubGradientBackgroundLayout gradientLayout,
            @NonNull AppCompatTextView titleText,
            @NonNull TextView expireText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.renewLayout = renewLayout;
        this.confirmButton = confirmButton;
        this.privacyLayout = privacyLayout;
        this.nonTouchableScroll = nonTouchableScroll;
        this.rvVipContractList = rvVipContractList;
        this.contactLayout = contactLayout;
        this.closeIcon = closeIcon;
        this.mtsubVipIvVipSubMerberTop = mtsubVipIvVipSubMerberTop;
        this.vipBackground = vipBackground;
        this.gradientLayout = gradientLayout;
        this.titleText = titleText;
        this.expireText = expireText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
