/*
 * Receives broadcasts that carry GID info as JSON in the T_GID_INFO_CHANGED_EVENT extra, parses
 * it, and passes any non-null gid to MTSub and to the log.
 */
package com.renvozo.library.mtsub.core;

import com.renvozo.library.analytics.gid.GidInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.Logger2;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsub.core.gson.GsonUtils;

public class GidReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String gidJsonStr = intent.getStringExtra("T_GID_INFO_CHANGED_EVENT");
        // parseToBean returns null for a missing, empty or unparsable extra, so the check below
        // covers those cases too.
        GidInfo gidInfo = (GidInfo) GsonUtils.parseToBean(GidInfo.class, gidJsonStr);

        if (gidInfo != null && gidInfo.getGid() != null) {
            MTSub.INSTANCE.setGid(gidInfo.getGid());
            Logger2.log("GidReceiver gid", gidInfo.getGid());
        }
    }
}
