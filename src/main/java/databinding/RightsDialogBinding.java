package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * View binding of the rights dialog (layout rights_dialog). VipSubRightsDialog looks the views up
 * itself and hands them in; the title is found under the same root.
 */
public final class RightsDialogBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientLayout;
    @NonNull
    public final ImageView meidouIcon;
    @NonNull
    public final TextView meidouText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView titleText;

    public RightsDialogBinding(@NonNull RelativeLayout rootLayout, @NonNull MtSubGradientBackgroundLayout gradientLayout,
            @NonNull ImageView meidouIcon, @NonNull TextView meidouText, @NonNull RecyclerView recyclerView,
            @NonNull TextView subtitleText, @NonNull TextView countText) {
        this.rootLayout = rootLayout;
        this.gradientLayout = gradientLayout;
        this.meidouIcon = meidouIcon;
        this.meidouText = meidouText;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.titleText = rootLayout.findViewById(R.id.title_text);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
