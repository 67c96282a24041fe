package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;
import com.renvozo.library.mtsubxml.widget.FontIconView;

/**
 * View binding of the retain half window (layout retain_half_window).
 */
public final class RetainHalfWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView bannerVpRv;
    @NonNull
    public final TextView buyTv;
    @NonNull
    public final FontIconView cancelIcon;
    @NonNull
    public final ImageView ivPhoto;
    @NonNull
    public final TextView mainTv;
    @NonNull
    public final TextView subTv;

    private RetainHalfWindowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView bannerVpRv,
            @NonNull TextView buyTv, @NonNull FontIconView cancelIcon, @NonNull ImageView ivPhoto,
            @NonNull TextView mainTv, @NonNull TextView subTv) {
        this.rootView = rootView;
        this.bannerVpRv = bannerVpRv;
        this.buyTv = buyTv;
        this.cancelIcon = cancelIcon;
        this.ivPhoto = ivPhoto;
        this.mainTv = mainTv;
        this.subTv = subTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RetainHalfWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.retain_half_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static RetainHalfWindowBinding bind(@NonNull View rootView) {
        int id = R.id.banner_vp_rv;
        RecyclerView bannerVpRv = rootView.findViewById(id);
        if (bannerVpRv != null) {
            id = R.id.buy_tv;
            TextView buyTv = rootView.findViewById(id);
            if (buyTv != null) {
                id = R.id.cancel_icon;
                FontIconView cancelIcon = rootView.findViewById(id);
                if (cancelIcon != null) {
                    id = R.id.iv_photo;
                    ImageView ivPhoto = rootView.findViewById(id);
                    if (ivPhoto != null) {
                        id = R.id.main_tv;
                        TextView mainTv = rootView.findViewById(id);
                        if (mainTv != null) {
                            id = R.id.sub_tv;
                            TextView subTv = rootView.findViewById(id);
                            if (subTv != null) {
                                return new RetainHalfWindowBinding((LinearLayout) rootView, bannerVpRv, buyTv,
                                        cancelIcon, ivPhoto, mainTv, subTv);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
