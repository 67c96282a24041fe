/*
 * Models an eraser job in the multitask system on top of BaseTask, holding its request parameters
 * as an object that is stored as JSON. The secondary constructor rebuilds a task from a saved
 * MultiTaskEntity: it copies the base fields first, then parses the parameter JSON with
 * EraserRequestParamsTypeToken. requestParamsJson turns the parameters back into JSON, so the two
 * form a round trip.
 */
package com.lormeren.video.project.multitasking.bean

import androidx.annotation.Keep
import app.media.task.BaseTask
import com.lormeren.video.business.eraser.EraserVideoRemoveTab
import com.lormeren.video.data.database.entity.multitask.MultiTaskEntity
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.utils.GsonUtils
import com.google.gson.annotations.Expose

class EraserTaskBean() : BaseTask() {

    var requestParams: EraserRequestParams? = null

    constructor(dataProvider: MultiTaskEntity) : this() {
        super.copyFrom(dataProvider)
        // Restores the request parameters stored with the task entity
        requestParams = GsonUtils.fromJsonWithoutExpose(
            dataProvider.requestParamsJson,
            EraserRequestParamsTypeToken().type
        ) as EraserRequestParams?
    }

    @Keep
    data class EraserRequestParams(
        @Expose
        val tab: EraserVideoRemoveTab? = null,
        @Expose
        val taskPath: String = "",
        @Expose
        val taskType: String = "",
        @Expose
        var aigcTaskId: String? = null,

        @Expose
        val inputVideoUri: String? = null,
        @Expose
        val videoUrl: String? = null,
        // 下载到本地路径
        @Expose
        val downloadPath: String? = null,

        @Expose
        val maskImagePaths: List<String>? = null,
        @Expose
        val maskFrameIds: List<Int>? = null,

        @Expose
        val monitorLifecycleReported: Boolean = false,
        @Expose
        var monitorStartReported: Boolean = false,
        @Expose
        var monitorUploadReported: Boolean = false,
        @Expose
        var monitorStartSuccessReported: Boolean = false,

        @Expose
        val appliedTabs: List<EraserVideoRemoveTab>? = null,
    )

    /**
     * This is rebuilt on every read, so later changes to aigcTaskId or the monitor flags show up
     * in the JSON.
     */
    override val requestParamsJson: String get() = GsonUtils.toJson(requestParams)

    /**
     * Every instance reports ERASER, whatever its parameters hold.
     */
    override val taskType get() = MultiTaskType.ERASER

}
