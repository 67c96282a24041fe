/*
 * Wraps a native frame handle held in nativeInstance and forwards each call to a matching external
 * function. A frame gets its input from one of the setupWith methods: a size, an image path, a
 * render image, a framebuffer, a VFCBaseImage or another frame. Frames can be chained with
 * appendFrame and removeFrame, and are run by prepare and the process variants. Most methods first
 * test the handle and, once it is 0L, do nothing or return 0, false or a wrapper around 0L;
 * release sets it to 0L after freeing the native frame.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.params.PEBaseParams

class PEFrame {

    /**
     * Native handle; 0L means none or released. It is public and var, so appendFrame, removeFrame
     * and the setup methods read other objects' handles directly.
     */
    var nativeInstance: Long = 0L

    /**
     * Fetched once in each constructor from the native frame and never refreshed, so it stays tied
     * to the handle the frame started with, even after release.
     */
    val detectOptions: PEDetectOptions


    /**
     * Asks native code for a new frame in the given context, then reads the detect options from
     * that new handle.
     */
    constructor(context: PEContext) {
        nativeInstance = nCreate(
            context.nativeInstance
        )
        detectOptions = PEDetectOptions(nGetDetectOption(nativeInstance))
    }

    /**
     * Adopts an existing handle, as copyWithOrigin and copyWithResult do with the handles they
     * receive; nCreate is not called on this path.
     */
    constructor(instance: Long) {
        nativeInstance = instance
        detectOptions = PEDetectOptions(nGetDetectOption(nativeInstance))
    }

    /**
     * Links frame after this one and returns frame rather than this, so calls chain down the list:
     * a.appendFrame(b).appendFrame(c) appends b to a, then c to b. On a released frame nothing is
     * linked, but frame is still returned.
     */
    fun appendFrame(frame: PEFrame): PEFrame {
        if (nativeInstance == 0L) {
            return frame
        }

        nAppendFrame(
            nativeInstance,
            frame.nativeInstance
        )

        return frame
    }

    /**
     * Builds a separate PEFrame around the handle nCopyWithOrigin returns, and the new wrapper
     * reads its own detect options from that handle.
     */
    fun copyWithOrigin(): PEFrame {
        return PEFrame(
            nCopyWithOrigin(
                nativeInstance
            )
        )
    }

    /**
     * Same as copyWithOrigin, but the new frame is built from the handle nCopyWithResult returns.
     */
    fun copyWithResult(): PEFrame {
        return PEFrame(
            nCopyWithResult(
                nativeInstance
            )
        )
    }


    /**
     * Each read builds a new PERenderImage wrapper; after release it wraps 0L instead of calling
     * native code.
     */
    val image: PERenderImage
        get() {
            return if (nativeInstance == 0L) {
                return PERenderImage(0L)
            } else {
                PERenderImage(
                    nGetImage(
                        nativeInstance
                    )
                )
            }
        }

    /**
     * Reports 0 once the frame is released, without calling native code.
     */
    val maxImageSize: Int
        get() {
            return if (nativeInstance == 0L) {
                0
            } else {
                nGetMaxImageSize(
                    nativeInstance
                )
            }
        }

    /**
     * Like image, this yields a fresh wrapper per read, around 0L after release.
     */
    val originImage: PERenderImage
        get() {
            return if (nativeInstance == 0L) {
                return PERenderImage(0L)
            } else {
                PERenderImage(
                    nGetOriginImage(
                        nativeInstance
                    )
                )
            }
        }

    /**
     * A new PEPipeline wrapper per read, around 0L after release.
     */
    val pipeline: PEPipeline
        get() {
            return if (nativeInstance == 0L) {
                return PEPipeline(0L)
            } else {
                PEPipeline(
                    nGetPipeline(
                        nativeInstance
                    )
                )
            }
        }

    fun prepare() {
        if (nativeInstance == 0L) {
            return
        }

        nPrepare(
            nativeInstance
        )
    }

    fun process() {
        if (nativeInstance == 0L) {
            return
        }

        nProcess(
            nativeInstance
        )
    }

    fun processAndRecordData(cachePath: String = "") {
        if (nativeInstance == 0L) {
            return
        }

        nProcessAndRecordData(
            nativeInstance,
            cachePath
        )
    }

    /**
     * image follows the defaulted cachePath, so a caller relying on the default must pass image by
     * name, as in processImageAndRecordData(image = img).
     */
    fun processImageAndRecordData(cachePath: String = "", image: VFCBaseImage) {
        if (nativeInstance == 0L) {
            return
        }

        nProcessImageAndRecordData(
            nativeInstance,
            cachePath,
            image.nativeInstance
        )
    }

    fun processOrigin() {
        if (nativeInstance == 0L) {
            return
        }

        nProcessToOrigin(
            nativeInstance
        )
    }

    fun processResult() {
        if (nativeInstance == 0L) {
            return
        }

        nProcessResult(
            nativeInstance
        )
    }

    /**
     * Returns the Int native code gives back, or 0 on a released frame, so a result of 0 does not
     * by itself show whether native code ran.
     */
    fun processToTexture(): Int {
        if (nativeInstance == 0L) {
            return 0
        }

        return nProcessToTexture(
            nativeInstance
        )
    }

    /**
     * The class defines no finalizer, so nothing in it calls this automatically; callers release
     * each frame, including copies, themselves.
     */
    fun release() {
        if (nativeInstance == 0L) {
            return
        }

        nRelease(
            nativeInstance
        )

        // Zeroing the handle makes a second release and every guarded method after it return
        // early.
        nativeInstance = 0L
    }

    fun removeFrame(frame: PEFrame) {
        if (nativeInstance == 0L) {
            return
        }

        nRemoveFrame(
            nativeInstance,
            frame.nativeInstance
        )
    }

    fun replacePipeline(pipeline: PEPipeline) {
        if (nativeInstance == 0L) {
            return
        }

        nReplacePipeline(
            nativeInstance,
            pipeline.nativeInstance
        )
    }

    /**
     * When needRelease is true, image.release() runs right after its handle is handed to native
     * code, so the caller gives up that wrapper here.
     */
    fun setDetectImage(image: VFCBaseImage, needRelease: Boolean) {
        nSetDetectImage(
            nativeInstance,
            image.nativeInstance
        )
        if (needRelease) image.release()
    }

    /**
     * Ignored on a released frame; otherwise the lambda object itself is handed to native code,
     * which supplies the three Ints.
     */
    fun setFrameInputCallback(callback: (Int, Int, Int) -> Unit) {
        if (nativeInstance == 0L) {
            return
        }

        nSetFrameInputCallback(
            nativeInstance, callback
        )
    }

    /**
     * Takes a PEFrameOutputCallback, whose invoke receives a texture id, width and height, instead
     * of a bare lambda.
     */
    fun setFrameOutputCallback(callback: PEFrameOutputCallback) {
        if (nativeInstance == 0L) {
            return
        }

        nSetFrameOutputCallback(
            nativeInstance, callback
        )
    }

    /**
     * Reads false and ignores writes once the frame is released.
     */
    var isTransferDetectResult: Boolean
        get() = if (nativeInstance == 0L) {
            false
        } else nGetTransferDetectResult(
            nativeInstance
        )
        set(isTransferDetectResult) {
            if (nativeInstance == 0L) {
                return
            }

            nSetTransferDetectResult(
                nativeInstance,
                isTransferDetectResult
            )
        }

    fun setSingleParams(params: PEBaseParams) {
        if (nativeInstance == 0L) {
            return
        }

        nSetSingleParams(
            nativeInstance,
            params.nativeInstance
        )
    }

    fun setupWithFrame(frame: PEFrame, isOrigin: Boolean) {
        if (nativeInstance == 0L) {
            return
        }

        nSetupWithFrame(
            nativeInstance,
            frame.nativeInstance,
            isOrigin
        )
    }

    fun setupWithFramebuffer(framebuffer: PEFramebuffer) {
        if (nativeInstance == 0L) {
            return
        }

        nSetupWithFramebuffer(
            nativeInstance,
            framebuffer.nativeInstance
        )
    }

    fun setupWithImagePath(path: String) {
        if (nativeInstance == 0L) {
            return
        }

        nSetupWithImagePath(
            nativeInstance, path
        )
    }

    fun setupWithPERenderImage(image: PERenderImage) {
        if (nativeInstance == 0L) {
            return
        }

        nSetupWithPERenderImage(
            nativeInstance,
            image.nativeInstance
        )
    }

    fun setupWithSize(width: Int, height: Int) {
        if (nativeInstance == 0L) {
            return
        }

        nSetupWithSize(
            nativeInstance, width, height
        )
    }

    /**
     * Both handles are checked here; if either is 0L the method returns before the release step,
     * so image is left untouched even when needRelease is true.
     */
    fun setupWithVFCBaseImage(image: VFCBaseImage, needRelease: Boolean) {
        if (nativeInstance == 0L || image.nativeInstance == 0L) {
            return
        }

        nSetupWithVFCBaseImage(
            nativeInstance,
            image.nativeInstance
        )

        if (needRelease) image.release()
    }

    /**
     * External functions implemented in native code; every one except nCreate takes this frame's
     * handle as its first argument.
     */
    private external fun nCreate(contextInstance: Long): Long
    private external fun nAppendFrame(instance: Long, frameInstance: Long)
    private external fun nCopyWithOrigin(instance: Long): Long
    private external fun nCopyWithResult(instance: Long): Long
    private external fun nGetDetectOption(instance: Long): Long
    private external fun nGetImage(instance: Long): Long
    private external fun nGetMaxImageSize(instance: Long): Int
    private external fun nGetOriginImage(instance: Long): Long
    private external fun nGetPipeline(instance: Long): Long
    private external fun nGetTransferDetectResult(instance: Long): Boolean
    private external fun nPrepare(instance: Long)
    private external fun nProcess(instance: Long)
    private external fun nProcessAndRecordData(instance: Long, cachePath: String)
    private external fun nProcessImageAndRecordData(instance: Long, cachePath: String, imageInstance: Long)
    private external fun nProcessResult(instance: Long)
    private external fun nProcessToOrigin(instance: Long)
    private external fun nProcessToTexture(instance: Long): Int
    private external fun nRelease(instance: Long)
    private external fun nRemoveFrame(instance: Long, frameInstance: Long)
    private external fun nReplacePipeline(instance: Long, pipeline: Long)
    private external fun nSetDetectImage(instance: Long, imageInstance: Long)
    private external fun nSetFrameInputCallback(instance: Long, callback: (Int, Int, Int) -> Unit)
    private external fun nSetFrameOutputCallback(instance: Long, callback: PEFrameOutputCallback)
    private external fun nSetRenderToOrigin(instance: Long, renderToOrigin: Boolean)
    private external fun nSetSingleParams(instance: Long, params: Long)
    private external fun nSetTransferDetectResult(instance: Long, value: Boolean)
    private external fun nSetupWithFrame(instance: Long, otherFrame: Long, isOrigin: Boolean)
    private external fun nSetupWithFramebuffer(instance: Long, framebuffer: Long)
    private external fun nSetupWithImagePath(instance: Long, path: String)
    private external fun nSetupWithPERenderImage(instance: Long, p1: Long)
    private external fun nSetupWithSize(instance: Long, width: Int, height: Int)
    private external fun nSetupWithVFCBaseImage(instance: Long, imageInstance: Long)
}
