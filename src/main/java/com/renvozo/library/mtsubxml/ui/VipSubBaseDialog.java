/*
 * Subclass of AccountUtils.LoginOptions that adds no members.
 */
package com.renvozo.library.mtsubxml.ui;

import app.account2.AccountUtils;

public final class VipSubBaseDialog extends AccountUtils.LoginOptions {}
