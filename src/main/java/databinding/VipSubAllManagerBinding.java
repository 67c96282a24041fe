package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.widget.FontIconView;

/**
 * View binding: the views that VipSubAllManagerActivity.kt looks up in its layout.
 */
public final class VipSubAllManagerBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FontIconView closeView;

    public VipSubAllManagerBinding(@NonNull NestedScrollView rootView,
            @NonNull AppCompatTextView titleView,
            @NonNull RecyclerView recyclerView,
            @NonNull FontIconView closeView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.closeView = closeView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
