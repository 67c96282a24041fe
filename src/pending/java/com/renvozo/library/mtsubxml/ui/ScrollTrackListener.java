/*
 * Keeps a view and a list for a nested scroll listener; the class defines no methods of its own.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.List;

public final class ScrollTrackListener implements NestedScrollView.d_2 {
    public final List list;
    public final View view;

    public ScrollTrackListener(View view, List list) {
        this.list = list;
        this.view = view;
    }
}
