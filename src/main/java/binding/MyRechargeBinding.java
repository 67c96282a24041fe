package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;
import views.ViewFinder;

/**
 * View binding of the credits top-up dialog (layout mtsub_my_recharge_dialog) that
 * MyRechargeDialogFragment inflates.
 */
public final class MyRechargeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final View closeArea;
    @NonNull
    public final ImageView headBackgroundView;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final ImageView meidouIconView;
    @NonNull
    public final TextView meidouCountView;
    @NonNull
    public final TextView meidouBalanceView;
    @NonNull
    public final TextView balanceView;
    @NonNull
    public final TextView listTitleView;
    @NonNull
    public final LinearLayout horizontalListLayout;
    @NonNull
    public final LinearLayout gridLayout;
    @NonNull
    public final RecyclerView productRecyclerView;
    @NonNull
    public final View spaceView;
    @NonNull
    public final TextView introTextView;
    @NonNull
    public final TextView discountTextView;
    @NonNull
    public final TextView discountLabelView;
    @NonNull
    public final TextView payButton;

    private MyRechargeBinding(@NonNull FrameLayout rootView, @NonNull View[] views) {
        this.rootView = rootView;
        this.closeArea = views[0];
        this.headBackgroundView = (ImageView) views[1];
        this.closeButton = (TextView) views[2];
        this.meidouIconView = (ImageView) views[3];
        this.meidouCountView = (TextView) views[4];
        this.meidouBalanceView = (TextView) views[5];
        this.balanceView = (TextView) views[6];
        this.listTitleView = (TextView) views[7];
        this.horizontalListLayout = (LinearLayout) views[8];
        this.gridLayout = (LinearLayout) views[9];
        this.productRecyclerView = (RecyclerView) views[10];
        this.spaceView = views[11];
        this.introTextView = (TextView) views[12];
        this.discountTextView = (TextView) views[13];
        this.discountLabelView = (TextView) views[14];
        this.payButton = (TextView) views[15];
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.mtsub_my_recharge_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one fails with its resource name. */
    @NonNull
    public static MyRechargeBinding bind(@NonNull View rootView) {
        int[] ids = {
                R.id.closeArea, R.id.mtsub_my_recharge_head_background, R.id.closeButton,
                R.id.mtsub_my_recharge_meidou_icon, R.id.mtsub_my_recharge_meidou_count,
                R.id.mtsub_my_recharge_meidou_balance, R.id.mtsub_my_recharge_balance,
                R.id.mtsub_my_recharge_list_title, R.id.mtsub_my_recharge_horizontal_list,
                R.id.mtsub_my_recharge_grid, R.id.mtsub_my_recharge_products, R.id.mtsub_my_recharge_space,
                R.id.mtsub_my_recharge_intro, R.id.mtsub_my_recharge_discount,
                R.id.mtsub_my_recharge_discount_label, R.id.payButton
        };
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(ids[i], rootView);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new MyRechargeBinding((FrameLayout) rootView, views);
    }
}
