package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt;

/**
 * 无操作的回调
 */
public final class NoopPresenterCallback implements MTSubPayWindowKt.PayWindowMarker {
}
