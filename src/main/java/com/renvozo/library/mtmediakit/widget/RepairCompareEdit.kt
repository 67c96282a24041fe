/*
 * Runs a before/after comparison between an original clip and its repaired copy. It holds the
 * matte effect that splits the two, the repair effect, both clips, the overlay views and a weak
 * reference to the host editor. onPrepared tears all of this down and hands the repair effect back
 * to the host before dropping references. onSizeChanged re-crops both clips to the model size
 * while the repair effect still holds the repair clip, then refreshes and recomputes the divider.
 * updateCompareScale maps the divider line from view space into the deformed area and moves the
 * matte to the same fraction of the clip's shown width.
 */
package com.renvozo.library.mtmediakit.widget

import android.view.View
import com.lormeren.video.mediakit.NoOpGestureListener
import com.renvozo.library.mtmediakit.constants.MTMediaClipScaleType
import com.renvozo.library.mtmediakit.effect.config.MTRangeConfig
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.debug.Logger
import app.aldatro.EditorListener
import app.aldatro.AldaTroImpl
import app.aldatro.MTEditHelper
import app.galvolor.GalvoLor
import app.galvolor.TrackMatteEffect
import java.lang.ref.WeakReference

class RepairCompareEdit : EditorListener {

    companion object {
        private const val TAG = "RepairCompareEdit"
    }

    private var compareController: TrackMatteEffect? = null

    private var clipEditor: GalvoLor? = null
    private var oriClip: MTSpeedMediaClip? = null
    internal var repairClip: MTSpeedMediaClip? = null
    /**
     * Held weakly so this object does not keep the host editor alive; every host access returns
     * early once it is gone.
     */
    private var hostRef: WeakReference<AldaTroImpl>? = null

    @JvmField internal var compareView: RepairCompareView? = null
    @JvmField internal var compareArea: DeformCompareView? = null
    private var startX = 0f
    private var endX = 0f
    private val canvasWidth = 2990
    private val canvasHeight = 2990
    @JvmField internal var touchX = -1f
    @JvmField internal var touchY = -1f

    /** The host editor, the matte and the repair effect under the names a clip swap uses. */
    val editorRef: WeakReference<AldaTroImpl>?
        get() = hostRef
    var matteEffect: TrackMatteEffect?
        get() = compareController
        set(value) {
            compareController = value
        }
    var repairEffect: GalvoLor?
        get() = clipEditor
        set(value) {
            clipEditor = value
        }

    /** True while both the matte and the repair effect are set. */
    val isValidCompareData: Boolean get() = compareController != null && clipEditor != null

    /** Volume of the repaired clip's original sound. */
    var repairVolume = 0f

    /** Range config the repair effect was set up with; a replacement effect takes it again. */
    var repairEffectSetting: MTRangeConfig? = null

    class RepairCompareConfig : RepairCompareView.RepairCompareViewConfig() {
        var clipModel: NoOpGestureListener? = null
        /**
         * Fixed at 20 for every config instance.
         */
        val minWidth: Float = 20f
    }

    enum class CompareMode {
        ONLY_ORI_VIDEO,
        ONLY_REPAIR_VIDEO,
        BOTH_VIDEO_AND_VIEW
    }

    /**
     * Cancels the area's animator before dropping the view, so a running animation does not
     * outlive the reference.
     */
    override fun onPrepared() {
        compareArea?.let {
            it.cancelCurrentAnimator()
            compareArea = null
        }

        compareView = null
        repairClip = null
        oriClip = null
        // Must run before clipEditor and hostRef are cleared below, or the effect could no longer
        // be passed back to the host.
        clipEditor?.let {
            hostRef?.get()?.addEffect(it)
        }
        clipEditor = null
        compareController = null
        hostRef = null
        Logger.debug(TAG, "onDestroy, this:${this}")
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val host = hostRef?.get() ?: return
        clipEditor?.apply editor@{
            // Continues only when the effect's clip equals repairClip. A null effect does nothing,
            // and a mismatch throws in debug builds but only logs otherwise.
            if (clip != null && repairClip != null && clip == repairClip) {
                oriClip?.apply oriClip@{ repairClip?.apply {
                    val helper = host.editorHelper
                    // 模型为空时直接返回
                    val model = host.mediaModel ?: return
                    // Both clips get CENTER_CROP against the same model width and height, so the
                    // original and repaired frames stay aligned.
                    MTEditHelper.applyScale(
                        MTMediaClipScaleType.CENTER_CROP,
                        intArrayOf(model.width, model.height),
                        this@oriClip
                    )

                    MTEditHelper.applyScale(
                        MTMediaClipScaleType.CENTER_CROP,
                        intArrayOf(model.width, model.height),
                        this@apply
                    )

                    // Refreshes the track by the original clip's id, then the effect, and then the
                    // divider, which reads the clip's new showWidth.
                    val clipId = this@oriClip.clipId
                    host.trackManager.refreshClip(clipId)
                    this@editor.refresh()
                    updateCompareScale()
                    Logger.info(TAG, "onMVSizeChange $width, $height, this:${this@RepairCompareEdit}, thread:${Thread.currentThread().name}")
                }
                }
                // Also reached when oriClip or repairClip is null and the nested apply was
                // skipped, so that case is not reported as an error.
                return
            }

            if (Logger.isDebug) {
                throw RuntimeException(
                    "onMVSizeChange clip error, ${clip}, $repairClip, this:${this@RepairCompareEdit}"
                )
            } else {
                Logger.error(
                    TAG,
                    "onMVSizeChange clip error, ${clip}, $repairClip, this:${this@RepairCompareEdit}"
                )
            }
        }
    }

    fun removeExistingView() {
        val player = hostRef?.get()?.player ?: return
        val canvas = player.editorSession?.container ?: return
        val count = canvas.childCount
        var find: View? = null
        // Only the first child tagged "RepairCompareWrapViewTag" is found and removed.
        for (i in 0 until count) {
            val v = canvas.getChildAt(i)
            if (v?.tag != null) {
                if (v.tag == "RepairCompareWrapViewTag") {
                    find = v
                    break
                }
            }
        }
        if (find != null) {
            canvas.removeView(find)
            Logger.debug(TAG, "remove exist view RepairCompareWrapViewTag")
        }
    }

    /**
     * 根据变形后的区域更新分割线的比例
     */
    fun updateCompareScale() {
        val view = compareView ?: return
        val config = view.config ?: return
        val area = compareArea ?: return

        val width = area.width
        val ratio = config.lineRatioX
        val lineX = width * ratio

        // 变形后区域的左右边界
        val start = area.leftTopXAfterDeformation
        val end = area.rightBottomXAfterDeformation

        // An empty or inverted deformed range would give zero or a negative divisor below.
        if (start >= end) {
          //容错
            return
        }

        // 比例要在0-1之间，超出0-1之间，不合法
        val d = if (lineX <= start) {
            0f
        } else if (lineX >= end) {
            1f
        } else {
            (lineX - start) * 1f / (end - start)
        }

        val controller = compareController
        // 判断控制器是否有效
        if (controller != null && controller.isValid()) {
            clipEditor?.clip?.apply {
                // Places the matte at the fraction d of the clip's shown width, at its vertical
                // middle.
                val x = showWidth * d
                val y = showHeight / 2f
                controller.updatePosition(x, y)
            }
        }
    }

}
