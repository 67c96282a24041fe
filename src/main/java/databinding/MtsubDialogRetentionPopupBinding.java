package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;

/**
 * View binding: the views that RetentionPopupDialog.kt looks up in mtsub_dialog_retention_popup.
 */
public final class MtsubDialogRetentionPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout mtSubRetentionDialogContainer;
    @NonNull
    public final ImageView mtSubRetentionDialogIcon;
    @NonNull
    public final TextView mtSubRetentionDialogTitleContent;
    @NonNull
    public final LinearLayout mtSubRetentionDialogCard;
    @NonNull
    public final TextView mtSubRetentionDialogCardCurrency;
    @NonNull
    public final TextView mtSubRetentionDialogCardNumber;
    @NonNull
    public final TextView mtSubRetentionDialogCardLabel;
    @NonNull
    public final TextView mtSubRetentionDialogCardContent;
    @NonNull
    public final TextView mtSubRetentionDialogSure;
    @NonNull
    public final TextView mtSubRetentionDialogCancel;

    private MtsubDialogRetentionPopupBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.mtSubRetentionDialogContainer = rootView;
        this.mtSubRetentionDialogIcon = rootView.findViewById(R.id.mt_sub_retention_dialog_icon);
        this.mtSubRetentionDialogTitleContent = rootView.findViewById(R.id.mt_sub_retention_dialog_title_content);
        this.mtSubRetentionDialogCard = rootView.findViewById(R.id.mt_sub_retention_dialog_card);
        this.mtSubRetentionDialogCardCurrency = rootView.findViewById(R.id.mt_sub_retention_dialog_card_currency);
        this.mtSubRetentionDialogCardNumber = rootView.findViewById(R.id.mt_sub_retention_dialog_card_number);
        this.mtSubRetentionDialogCardLabel = rootView.findViewById(R.id.mt_sub_retention_dialog_card_label);
        this.mtSubRetentionDialogCardContent = rootView.findViewById(R.id.mt_sub_retention_dialog_card_content);
        this.mtSubRetentionDialogSure = rootView.findViewById(R.id.mt_sub_retention_dialog_sure);
        this.mtSubRetentionDialogCancel = rootView.findViewById(R.id.mt_sub_retention_dialog_cancel);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MtsubDialogRetentionPopupBinding bind(@NonNull View rootView) {
        return new MtsubDialogRetentionPopupBinding((LinearLayout) rootView);
    }
}
