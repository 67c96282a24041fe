/*
 * Maps internal feature keys to analytics category names, and several keys share one category.
 */
package com.lormeren.video.analytics;

public final class FeatureNameMapper {
    public static String mapFeatureName(String featureName) {
        // A null key gives null.
        if (featureName == null) {
            return null;
        } else {
            switch(featureName) {
                case "f_stabilize":
                    return "stabilize";
                case "f_enhance":
                // Each of these keys falls through to one result, so "f_hd" and "f_ai_4k" both
                // give "enhance".
                case "f_enhance_auto":
                case "f_hd":
                case "f_ultra_hd":
                case "f_ai_4k":
                case "f_portrait_enhance":
                    return "enhance";
                // Keys with the "t_" prefix are matched the same way as the others.
                case "t_retouch":
                    return "retouch";
                case "t_makeup":
                    return "makeup";
                case "f_tutorial":
                    return "tutorials";
                case "f_facial_reshape":
                    return "face_reshape";
                case "f_body_tune":
                    return "body_sculpt";
                case "f_image_uncrop":
                case "f_video_cutout":
                    return "background";
                case "f_eraser":
                case "f_remover":
                    return "eraser";
                case "f_remove_watermark":
                case "f_ai_repair":
                    return "ai_repair";
                // Matching is exact and case-sensitive, so "F_HD" or any unlisted key gives null,
                // just as null input does.
                default:
                    return null;
            }
        }
    }
}
