package databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.webview.core.CommonWebView;

/**
 * View binding: the views that SubSimpleWebActivity.kt looks up in its layout.
 */
public final class WebActivityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CommonWebView webView;
    @NonNull
    public final FontIconView backButton;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final FontIconView closeButton;
    @NonNull
    public final TextView titleText;

    public WebActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommonWebView webView,
            @NonNull FontIconView backButton,
            @NonNull RelativeLayout topBar,
            @NonNull FontIconView closeButton,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.webView = webView;
        this.backButton = backButton;
        this.topBar = topBar;
        this.closeButton = closeButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
