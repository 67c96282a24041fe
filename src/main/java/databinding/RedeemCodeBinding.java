package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import views.ViewFinder;

/**
 * View binding of the redeem code screen (layout mtsub_vip__activity_redeem_code).
 */
public final class RedeemCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FontIconView closeButton;
    @NonNull
    public final EditText codeInput;
    @NonNull
    public final TextView placeholderText;
    @NonNull
    public final FontIconView clearIcon;
    @NonNull
    public final TextView submitButton;

    private RedeemCodeBinding(@NonNull LinearLayout rootView, @NonNull FontIconView closeButton,
            @NonNull EditText codeInput, @NonNull TextView placeholderText,
            @NonNull FontIconView clearIcon, @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.codeInput = codeInput;
        this.placeholderText = placeholderText;
        this.clearIcon = clearIcon;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RedeemCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.mtsub_vip__activity_redeem_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; a missing one fails with its resource name. */
    @NonNull
    public static RedeemCodeBinding bind(@NonNull View rootView) {
        int id = R.id.close_button;
        FontIconView closeButton = (FontIconView) ViewFinder.findChildViewById(id, rootView);
        if (closeButton != null) {
            id = R.id.code_input;
            EditText codeInput = (EditText) ViewFinder.findChildViewById(id, rootView);
            if (codeInput != null) {
                id = R.id.placeholder_text;
                TextView placeholderText = (TextView) ViewFinder.findChildViewById(id, rootView);
                if (placeholderText != null) {
                    id = R.id.clear_icon;
                    FontIconView clearIcon = (FontIconView) ViewFinder.findChildViewById(id, rootView);
                    if (clearIcon != null) {
                        id = R.id.submit_button;
                        TextView submitButton = (TextView) ViewFinder.findChildViewById(id, rootView);
                        if (submitButton != null) {
                            return new RedeemCodeBinding((LinearLayout) rootView, closeButton, codeInput,
                                    placeholderText, clearIcon, submitButton);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
