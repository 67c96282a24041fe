package com.lormeren.video.data.datasource.api.eraser;

import base.BaseApi;
import com.lormeren.video.analytics.CloudFunctionMonitorContext;
import com.lormeren.video.business.editor.BaseEditStudioClientFactory;
import com.lormeren.video.data.datasource.api.enhance.mtaigc.MtAigcEnhanceGateway;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class EraserReport extends BaseApi {
    /**
     * The two contexts share feature "eraser" and type "photo" and differ only in id, 102001
     * against 102005.
     */
    public static final CloudFunctionMonitorContext eraserPhotoEvent = new CloudFunctionMonitorContext("eraser", "102001", "photo", 0L, null);
    public static final CloudFunctionMonitorContext eraserPhotoEventAlt = new CloudFunctionMonitorContext("eraser", "102005", "photo", 0L, null);
    /**
     * The photo eraser's context under the name the remove-object request reads it by.
     */
    public static final CloudFunctionMonitorContext cloudFunction = eraserPhotoEvent;
    /**
     * The client factory runs once, on first access of apiLazy, not at construction.
     */
    public final Lazy apiLazy = LazyKt.lazy(new BaseEditStudioClientFactory(1));

    /** The gateway that apiLazy builds; the eraser requests run through it. */
    public final MtAigcEnhanceGateway getAigcApi() {
        return (MtAigcEnhanceGateway) apiLazy.getValue();
    }

    /** The same gateway, under the name the eraser screen reads it by. */
    public final MtAigcEnhanceGateway getClient() {
        return getAigcApi();
    }
}
