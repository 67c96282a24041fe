package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renvozo.library.mtsubxml.R;

/**
 * View binding of the member list dialog (layout dialog_list).
 */
public final class DialogListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMessageModelTwo;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView tvCancleModelTwo;
    @NonNull
    public final TextView tvSuerModelTwo;

    private DialogListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMessageModelTwo,
            @NonNull RecyclerView list, @NonNull TextView tvCancleModelTwo, @NonNull TextView tvSuerModelTwo) {
        this.rootView = rootView;
        this.tvMessageModelTwo = tvMessageModelTwo;
        this.list = list;
        this.tvCancleModelTwo = tvCancleModelTwo;
        this.tvSuerModelTwo = tvSuerModelTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static DialogListBinding bind(@NonNull View rootView) {
        int id = R.id.tv_message_model_two;
        TextView message = rootView.findViewById(id);
        if (message != null) {
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list != null) {
                id = R.id.tv_cancle_model_two;
                TextView cancel = rootView.findViewById(id);
                if (cancel != null) {
                    id = R.id.tv_suer_model_two;
                    TextView sure = rootView.findViewById(id);
                    if (sure != null) {
                        return new DialogListBinding((LinearLayout) rootView, message, list, cancel, sure);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
