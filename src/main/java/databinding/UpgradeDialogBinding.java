package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;

/**
 * View binding: the views that VipSubUpgradeDialog.kt looks up in its layout.
 */
public final class UpgradeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final LinearLayoutCompat preferredLayout;
    @NonNull
    public final FontIconView selectedIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayoutCompat moreLevelsLayout;
    @NonNull
    public final RecyclerView levelList;
    @NonNull
    public final FontIconView closeIcon;
    @NonNull
    public final FontIconView explainIcon;
    @NonNull
    public final TextView levelNameText;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView currencyText;

    public UpgradeDialogBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat preferredLayout,
            @NonNull FontIconView selectedIcon,
            @NonNull View divider,
            @NonNull LinearLayoutCompat moreLevelsLayout,
            @NonNull RecyclerView levelList,
            @NonNull FontIconView closeIcon,
            @NonNull FontIconView explainIcon,
            @NonNull TextView levelNameText,
            @NonNull TextView originalPriceText,
            @NonNull TextView priceText,
            @NonNull TextView currencyText) {
        this.rootView = rootView;
        this.preferredLayout = preferredLayout;
        this.selectedIcon = selectedIcon;
        this.divider = divider;
        this.moreLevelsLayout = moreLevelsLayout;
        this.levelList = levelList;
        this.closeIcon = closeIcon;
        this.explainIcon = explainIcon;
        this.levelNameText = levelNameText;
        this.originalPriceText = originalPriceText;
        this.priceText = priceText;
        this.currencyText = currencyText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
