/*
 * Click handler that dismisses its ProductLevelUpExplainDialog on any click, whichever view was
 * tapped.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final ProductLevelUpExplainDialog dialog;

    public DismissClickListener2(ProductLevelUpExplainDialog productLevelUpExplainDialog) {
        this.dialog = productLevelUpExplainDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
