/*
 * Supplies a value chosen by kind: kind 0 returns the state holder's saved exported picture, kind
 * 1 returns a label stating whether the callback is AI repair parameters, and any other kind
 * creates an OverlayEraseTool on an eliminate mode's state holder. Each kind 2 call builds a new
 * tool.
 */
package com.lormeren.video.business.cutout.image;

import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback;
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient;
import com.lormeren.video.pixengine.mode.eliminate.OverlayEraseTool;
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode;

import kotlin.jvm.functions.Function0;

public final class CutoutLazyProvider implements Function0 {

    public final int kind;

    public final Object target;

    public CutoutLazyProvider(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((CutoutImageStateHolder) target).saveExportedPicture();
            case 1:
                // The instanceof result is added after the fixed prefix as "true" or "false".
                return "Ai Repair(MTAigc): " + ((EnhanceCallback) target instanceof AiRepairClient.AiRepairParams);
            default :
                return new OverlayEraseTool(((PEEliminateMode) target).getStateHolder());
        }
    }
}
