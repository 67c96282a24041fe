/*
 * Fills an analytics event with the current page name, a module id, whether the task's media is
 * video or image, and a sub-function value. For enhance tasks the sub-function value is the
 * enhance type's analytics name, followed by a semicolon and a summary of six AI repair
 * adjustments when the params are AI repair params. Eraser tasks add the sub-function key with no
 * function text.
 */
package com.lormeren.video.project.multitasking

import tracking.AnalyticsContext
import com.lormeren.video.business.enhance.video.AiRepairFunction
import com.lormeren.video.business.enhance.video.buildAnalyticsValue
import com.lormeren.video.business.enhance.video.EffectAdjustment
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import app.media.task.BaseTask

/**
 * 埋点事件参数填充
 * @param task 任务
 * @param taskBean 任务信息
 */
class TaskAnalyticsLogger(private val task: BaseTask, private val taskBean: MultiTaskInfo) :
    (AnalyticsEventBuilder) -> Unit {
    override fun invoke(p1: AnalyticsEventBuilder) {
        // 当前页面
        p1.addStringParam("page_name", AnalyticsContext.pageName)
        // 设置模块
        p1.addStringParam("module_id", "")
        // 跳转类型
        p1.addStringParam("from", if (task.mediaMsg?.mediaType == MediaType.VIDEO) "视频编辑" else "图片编辑")
        // The when covers every MultiTaskType with no else branch, so a new type needs its own
        // branch here.
        val moduleId = when (taskBean.taskType) {
            MultiTaskType.ENHANCE -> {
                // funcId and repairValue stay null unless the bean is an EnhanceTaskBean with
                // request params; for example, with repairValue "x" the value is funcId followed
                // by ";x", while a null or empty repairValue leaves funcId alone.
                var funcId: String? = null
                var repairValue: String? = null
                (taskBean as? EnhanceTaskBean)?.enhanceRequestParams?.let { params ->
                    funcId = params.enhanceType?.analyticsSource?.analyticsName
                    (params.enhanceParams as? AiRepairClient.AiRepairParams)?.let { p ->
                        val effectList = listOf(
                            EffectAdjustment(p.enhance, AiRepairFunction.Enhance),
                            EffectAdjustment(p.colorEnhance, AiRepairFunction.Color),
                            EffectAdjustment(p.frame, AiRepairFunction.Frame),
                            EffectAdjustment(p.night, AiRepairFunction.Night),
                            EffectAdjustment(p.noise, AiRepairFunction.Noise),
                            EffectAdjustment(p.resolution, AiRepairFunction.Resolution),
                        )
                        // buildAnalyticsValue receives the adjustments in this fixed order:
                        // enhance, color, frame, night, noise, resolution.
                        repairValue = buildAnalyticsValue(ArrayList(effectList))
                    }
                }
                // 有修复参数时以分号拼接
                "$funcId${if (repairValue.isNullOrEmpty()) "" else ";$repairValue"}"
            }

            MultiTaskType.ERASER -> ""
        }
        p1.addStringParam("cut_sub_function_bar", moduleId)
    }
}
