package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;

/**
 * View binding: the views that AddOnRetentionDialog.kt looks up in
 * mtsub_dialog_add_on_retention_popup.
 */
public final class MtsubDialogAddOnRetentionPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView mtSubAddOnRetentionDialogCancel;
    @NonNull
    public final FrameLayout mtSubAddOnRetentionCardLayout;
    @NonNull
    public final ImageView mtSubAddOnRetentionCardImage;
    @NonNull
    public final TextView mtSubAddOnRetentionSureTextView;
    @NonNull
    public final TextView mtSubAddOnRetentionCardTextView;

    private MtsubDialogAddOnRetentionPopupBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.mtSubAddOnRetentionDialogCancel = rootView.findViewById(R.id.mt_sub_add_on_retention_dialog_cancel);
        this.mtSubAddOnRetentionCardLayout = rootView.findViewById(R.id.mt_sub_add_on_retention_card_layout);
        this.mtSubAddOnRetentionCardImage = rootView.findViewById(R.id.mt_sub_add_on_retention_card_image);
        this.mtSubAddOnRetentionSureTextView = rootView.findViewById(R.id.mt_sub_add_on_retention_sure_text_view);
        this.mtSubAddOnRetentionCardTextView = rootView.findViewById(R.id.mt_sub_add_on_retention_card_text_view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MtsubDialogAddOnRetentionPopupBinding bind(@NonNull View rootView) {
        return new MtsubDialogAddOnRetentionPopupBinding((LinearLayout) rootView);
    }
}
