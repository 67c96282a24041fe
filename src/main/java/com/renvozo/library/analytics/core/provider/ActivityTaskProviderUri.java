/*
 * Builds content URIs for the analytics activity-task provider. The authority is derived from the
 * package name and a fixed suffix, computed once, then reused.
 */
package com.renvozo.library.analytics.core.provider;

import android.content.Context;

import androidx.compose.foundation.text2.input.m_2;

import com.lormeren.video.business.eraser.EraserBundleCreator;

public final class ActivityTaskProviderUri {
    private static String cachedAuthority;

    public static String getAuthority(Context context) {
        // The cache is not synchronized. After the first call, the Context passed in is no longer
        // consulted.
        if (cachedAuthority != null) {
            return cachedAuthority;
        }
        cachedAuthority = m_2.a(context.getPackageName(), ".analytics.activityTaskProvider");
        return cachedAuthority;
    }

    public static String buildContentUri(Context context, String path) {
        // Joins the scheme, the authority, a slash and the path in that order.
        return EraserBundleCreator.concatStrings("content://", getAuthority(context), "/", path);
    }
}
