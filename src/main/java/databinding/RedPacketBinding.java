package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout;

/**
 * View binding of the red packet dialog (layout mtsub_dialog_red_packet). RedEnvelopeDialog looks
 * the views up itself and hands them in, in layout order.
 */
public final class RedPacketBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FontIconView ivClose;
    /** The halo animation (v_halo_anim). */
    @NonNull
    public final LottieAnimationView lottieHalo;
    @NonNull
    public final MtSubGradientBackgroundLayout gradientBackground;
    @NonNull
    public final TextView tvRedPacketButton;
    /** The packet's background image (iv_red_packet_layout_bg). */
    @NonNull
    public final ImageView mtsubVipVipSubRedIamge1;
    /** The discount image (iv_discount_numbers). */
    @NonNull
    public final ImageView mtsubVipVipSubRedIamge2;
    /** The packet's layout (layout_red_packet). */
    @NonNull
    public final ConstraintLayout mtsubVipVipSubRedPacketLl;
    @NonNull
    public final RecyclerView rvRewardRedPacket;
    @NonNull
    public final TextView tvRedPacketTitle;

    public RedPacketBinding(@NonNull ConstraintLayout rootView, @NonNull FontIconView ivClose,
            @NonNull LottieAnimationView lottieHalo, @NonNull MtSubGradientBackgroundLayout gradientBackground,
            @NonNull TextView tvRedPacketButton, @NonNull ImageView mtsubVipVipSubRedIamge1,
            @NonNull ImageView mtsubVipVipSubRedIamge2, @NonNull ConstraintLayout mtsubVipVipSubRedPacketLl,
            @NonNull RecyclerView rvRewardRedPacket, @NonNull TextView tvRedPacketTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.lottieHalo = lottieHalo;
        this.gradientBackground = gradientBackground;
        this.tvRedPacketButton = tvRedPacketButton;
        this.mtsubVipVipSubRedIamge1 = mtsubVipVipSubRedIamge1;
        this.mtsubVipVipSubRedIamge2 = mtsubVipVipSubRedIamge2;
        this.mtsubVipVipSubRedPacketLl = mtsubVipVipSubRedPacketLl;
        this.rvRewardRedPacket = rvRewardRedPacket;
        this.tvRedPacketTitle = tvRedPacketTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
