/*
 * Empty implementation of RechargeHalfWindowFragment.Callback2 that declares no members of its
 * own.
 */
package com.renvozo.library.mtsubxml.h5.script;

import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment;

public final class ScriptListenerStub implements RechargeHalfWindowFragment.Callback2 {}
