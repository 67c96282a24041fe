package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.renvozo.webview.core.CommonWebView;

/**
 * View binding: the views that CreditWebActivity looks up in its layout (activity_credit_web).
 */
public final class CreditWebBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CommonWebView creditWebView;

    public CreditWebBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull CommonWebView creditWebView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.creditWebView = creditWebView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
