/*
 * An empty subclass of AccountUtils.LoginOptions that adds nothing and behaves exactly as the base
 * options.
 */
package com.renvozo.library.mtsubxml.ui;

import app.account2.AccountUtils;

public final class EmptyViewStateCallback extends AccountUtils.LoginOptions {
}
