/*
 * Handles the result of a permission request by restarting the camera flow. It keeps the activity
 * and model from the moment of the request and passes them, with the owner's script, to
 * MTCommandOpenCameraScript.startCamera.
 */
package com.renvozo.webview.mtscript;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.webview.fragment.RequestPermissionDialogFragment;

import java.util.List;

public final class CameraPermissionFallbackListener implements RequestPermissionDialogFragment.PermissionResultCallback {
    public final MTCommandOpenCameraScript.CameraScriptCallback owner;
    public final FragmentActivity activity;
    public final MTCommandOpenCameraScript.Model model;

    public CameraPermissionFallbackListener(MTCommandOpenCameraScript.CameraScriptCallback owner, FragmentActivity activity, MTCommandOpenCameraScript.Model model) {
        this.owner = owner;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onPermissionsResult(List permissions, int[] grantResults) {
        // Runs on any outcome, because neither permissions nor grantResults is inspected.
        MTCommandOpenCameraScript.startCamera(owner.script, activity, model);
    }
}
