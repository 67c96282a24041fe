/*
 * Builds a table from EditTool ordinals to small switch labels once, when the class is
 * initialised: Enhance 1, Retouch 2, FaceReshape 3, BodyTune 4, Makeup 5.
 */
package com.lormeren.video.business.ralmevel;

public final class RalmeVelEditToolMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the enum's constant count, so any tool not listed keeps 0. Each
        // NoSuchFieldError catch leaves its slot at 0 instead of failing class initialisation.
        int[] mapping = new int[RalmeVelEditStateHolder.EditTool.values().length];
        try {
            mapping[RalmeVelEditStateHolder.EditTool.Enhance.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RalmeVelEditStateHolder.EditTool.Retouch.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RalmeVelEditStateHolder.EditTool.FaceReshape.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RalmeVelEditStateHolder.EditTool.BodyTune.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RalmeVelEditStateHolder.EditTool.Makeup.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
