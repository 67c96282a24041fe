/*
 * Handles a camera capture request for a ChooseImageProtocol. The target URI is stored on the
 * protocol first. The intent, when present, is then launched through an ActivityResultFragment;
 * otherwise the protocol gets a null result.
 */
package com.renvozo.webview.protocol;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChooseImageUriCallback implements Function2<Intent, Uri, Unit> {
    public final ChooseImageProtocol protocol;
    public final FragmentActivity activity;

    @Override
    public final Unit invoke(Intent intent, Uri uri) {
        // Stored before the null check, so the protocol holds the URI even when nothing is
        // launched.
        protocol.cameraUri = uri;
        if (intent != null) {
            ActivityResultFragment fragment = new ActivityResultFragment(intent, protocol);
            fragment.attachTo(activity);
        } else {
            protocol.sendResult(null);
        }
        return Unit.INSTANCE;
    }

    public ChooseImageUriCallback(ChooseImageProtocol chooseImageProtocol, FragmentActivity fragmentActivity) {

        protocol = chooseImageProtocol;
        activity = fragmentActivity;

    }
}
