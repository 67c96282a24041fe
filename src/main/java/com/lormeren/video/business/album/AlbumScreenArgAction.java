/*
 * Serves three unrelated actions by kind: 0 reads the "start_batch_add_mode" boolean argument from
 * an AlbumScreen, 1 dismisses a GoogleReviewDialog, and any other kind turns an Exception target
 * into text through FileUtil.describeAssetCopyError. The target must match the type its kind casts
 * to.
 */
package com.lormeren.video.business.album;

import androidx.fragment.app.Fragment;

import com.lormeren.video.business.review.GoogleReviewDialog;
import com.lormeren.video.utils.FileUtil;
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumScreenArgAction implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumScreenArgAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                Fragment fragment = (AlbumScreen)this.target;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                // Throws IllegalStateException when the fragment has no arguments bundle; a
                // missing key reads as false.
                return fragment.requireArguments().getBoolean("start_batch_add_mode");
            }
            case 1: {
                BaseDialogFragment dialogFragment = (GoogleReviewDialog)this.target;
                // An empty array, so the dialog is dismissed without sending any result pairs.
                Pair[] results = new Pair[0];
                GoogleReviewDialog.Route route = GoogleReviewDialog.ROUTE;
                dialogFragment.dismissWithResults(results);
                return Unit.INSTANCE;
            }
            default: {
                return FileUtil.INSTANCE.describeAssetCopyError(((Exception)this.target));
            }
        }
    }
}
