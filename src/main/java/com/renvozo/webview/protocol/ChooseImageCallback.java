/*
 * Handles the outcome of an image pick for a ChooseImageProtocol, as a Kotlin function of an
 * intent and a list of URIs. A non-null intent is launched through an ActivityResultFragment
 * attached to the activity, and its result goes to the protocol. Otherwise the picked URIs are
 * packed into one result intent, and with neither the protocol gets a null result.
 */
package com.renvozo.webview.protocol;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.ActivityResultFragment;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class ChooseImageCallback implements Function2<Intent, List<? extends Uri>, Unit> {

    public final ChooseImageProtocol protocol;
    public final FragmentActivity activity;

    @Override
    public final Unit invoke(Intent activityResult, List<? extends Uri> result) {
        Intent chooseIntent = activityResult;
        if (chooseIntent != null) {
            ActivityResultFragment activityResultFragment = new ActivityResultFragment(chooseIntent, protocol);
            activityResultFragment.attachTo(activity);
        } else {
            if (result != null) {
                Intent intent = new Intent();
                int index = 0;
                android.content.ClipData clipData = null;
                Iterator iterator = result.iterator();
                while (iterator.hasNext()) {

                    int count = index + 1;
                    Object next = iterator.next();
                    // Throws once the running index has overflowed past Integer.MAX_VALUE.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    Uri uri = (Uri) next;
                    if (index == 0) {
                        clipData = new android.content.ClipData(
                                "",
                                new String[]{"image/*"},
                                new android.content.ClipData.Item(uri));
                    } else {
                        if (clipData != null) {
                            clipData.addItem(new android.content.ClipData.Item(uri));
                        }
                    }
                    index = count;

                }
                intent.setClipData(clipData);
                protocol.onResult(-1, intent);
            } else {
                protocol.sendResult(null);
            }
        }

        return Unit.INSTANCE;
    }

    public ChooseImageCallback(ChooseImageProtocol chooseImageProtocol, FragmentActivity fragmentActivity) {
        protocol = chooseImageProtocol;
        activity = fragmentActivity;
    }


}
