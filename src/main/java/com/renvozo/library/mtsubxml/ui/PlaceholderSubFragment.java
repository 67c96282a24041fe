/*
 * Subclass of AccountUtils.LoginOptions that adds nothing, so it behaves exactly as its parent.
 */
package com.renvozo.library.mtsubxml.ui;

import app.account2.AccountUtils;

public final class PlaceholderSubFragment extends AccountUtils.LoginOptions {
}
