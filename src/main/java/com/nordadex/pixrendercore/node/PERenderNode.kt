/*
 * Creates a native render node from a parameter object and adds node-specific calls to the base
 * lifecycle. These query the run mode, feed the node data and detection results, update its
 * parameters, and send interaction commands. None of these calls checks for a released handle.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBasePoint2f
import com.renvozo.visualfunctions.VFCDetectResult
import com.nordadex.pixrendercore.params.PEBaseParams

/**
 * 包含了渲染流程的节点
 */
class PERenderNode(params: PEBaseParams): PENode() {

    init {
        this.nativeInstance = nCreate(params.nativeInstance)
    }

    /**
     * runMode matches by ordinal and does not use id. Ids and ordinals agree for the first four
     * constants, but Fail has ordinal 4 and id -1.
     */
    enum class Mode(val id: Int) {
        ImageMode(0),// 单张图模式
        VideoMode(1),// 视频模式
        ImageModeNoGrid(2),// 单张图无grid模式
        VideoModeNoGrid(3),// 视频无grid模式
        Fail(-1);

    }

    // 枚举必须对应 ndk 中定义的值
    enum class Interaction(val value: Int) {
        UnDo(0),            // 撤销上一步操作
        UnDoAll(1),         // 回到初始状态
        ReDo(2),            // 重做上一步操作
        ReDoAll(3),         // 重做全部操作
        CloseFace(4),       // 是否要关闭人脸

        CenterX(20),
        DragX(
            21
        ),
        ResizeWidthOffset(22),
        Rotated(23),
        Interaction_UnKnown(-1),
    }

    // 按枚举序号匹配 native 返回的运行模式, 未匹配时返回 Fail
    fun runMode(): Mode {
        // nRunMode is called again for each constant tried. A native 4 maps to Fail by ordinal,
        // and any value outside 0 to 4 also falls back to Fail.
        return Mode.values().find {
            it.ordinal == nRunMode(nativeInstance)
        } ?: Mode.Fail
    }

    fun receivedDataProvider(dataProvider: PEData) {
        nReceivedDataProvider(nativeInstance, dataProvider.nativeInstance)
    }

    fun receivedDetectResult(result: VFCDetectResult) {
        nReceivedDetectResult(nativeInstance, result.nativeInstance)
    }

    fun update(params: PEBaseParams) {
        nUpdate(nativeInstance, params.nativeInstance)
    }

    /**
     * Sends the constant's value, not its ordinal, e.g. DragX sends 21. A missing point is sent as
     * handle 0.
     */
    fun interaction(interaction: Interaction, data: VFCBasePoint2f? = null) {
        nInteraction(nativeInstance, interaction.value, data?.nativeInstance ?: 0L)
    }

    private external fun nCreate(paramsInstance: Long): Long

    private external fun nRunMode(instance: Long): Int

    private external fun nUpdate(instance: Long, paramsInstance: Long)

    private external fun nInteraction(instance: Long, interaction: Int, dataInstance: Long)

    private external fun nReceivedDataProvider(instance: Long, dataProviderInstance: Long)

    private external fun nReceivedDetectResult(instance: Long, resultInstance: Long)
}
