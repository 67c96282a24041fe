/*
 * Builds a RenderHost for the detector's context. Each call creates and initializes a new
 * PEContext with verbose logging switched on, then attaches it to a new host.
 */
package com.lormeren.video.business.album;

import android.content.Context;

import app.edit.RenderHost;

import com.nordadex.pixrendercore.node.PEContext;
import com.nordadex.pixrendercore.node.PELogLevelEnum;
import com.nordadex.pixrendercore.node.PELogModeEnum;

import kotlin.jvm.functions.Function0;

public final class PEContextFactory implements Function0 {

    public final BodyDetector detector;

    public PEContextFactory(BodyDetector bodyDetector) {
        this.detector = bodyDetector;
    }

    @Override
    public final Object invoke() {
        Context context = this.detector.getContext();
        RenderHost renderHost = new RenderHost(context);
        PEContext peContext = new PEContext();
        // init runs before the log settings and before attachment, so the host receives a context
        // already initialized with the same Context.
        peContext.init(context);
        peContext.setLogLevel(PELogLevelEnum.LogLevel_Verbose);
        peContext.setLogMode(PELogModeEnum.LogMode_ON);
        renderHost.peContext = peContext;
        return renderHost;
    }
}
