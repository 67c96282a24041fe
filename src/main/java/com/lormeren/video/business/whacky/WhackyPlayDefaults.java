/*
 * Process-wide settings for whacky play, held in volatile static fields so a write on one thread
 * is visible to others. Volatile covers visibility only, so updates spanning several fields are
 * not atomic.
 */
package com.lormeren.video.business.whacky;

import com.lormeren.video.business.home.MaterialCenterVideoFile;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class WhackyPlayDefaults {
    public static volatile String currentPlayId = null;
    public static volatile int currentPage = 1;
    /**
     * This 15 matches the fallback in WhackyUtils.positiveOrDefault.
     */
    public static volatile int defaultCount = 15;
    public static volatile int maxDuration;
    public static volatile Set<? extends WhackyPlaySceneType> sceneTypes = SetsKt.setOf(WhackyPlaySceneType.Picture);
    public static volatile boolean isPremium;
    public static volatile long trimDurationMs;
    public static volatile String pendingTag = null;
    public static volatile MaterialCenterVideoFile selectedItem = null;
    public static volatile boolean isProcessing = false;
    public static volatile String lastError = null;
    public static volatile String currentSource = null;
}
