package analytics

import app.analytics.SubStatistics

/**
 * The click event of the subscription dialogs, in the form their Java listeners call it: the
 * arguments of [SubStatistics.sendEventWithParams] followed by a mask in which bit i set means
 * "argument i takes its default" (-1 for numbers, "" for texts). The custom params are sent as
 * texts.
 */
object VipSubStatisticUtil {

    @JvmStatic
    fun trackClickEvent(
        eventId: String,
        touchType: Int,
        materialId: String?,
        modelId: String?,
        location: Int,
        functionId: String?,
        subPeriod: Int,
        productType: Int,
        source: Int,
        subscriptionPromotionType: Int,
        productId: String?,
        activityId: String?,
        traceId: String?,
        customParams: Map<String, *>?,
        defaults: Int
    ) {
        fun isDefault(index: Int) = defaults and (1 shl index) != 0
        fun number(index: Int, value: Int) = if (isDefault(index)) -1 else value
        fun text(index: Int, value: String?) = if (isDefault(index)) "" else value.orEmpty()
        SubStatistics.sendEventWithParams(
            eventId,
            number(1, touchType),
            text(2, materialId),
            text(3, modelId),
            number(4, location),
            text(5, functionId),
            number(6, subPeriod),
            number(7, productType),
            number(8, source),
            number(9, subscriptionPromotionType),
            text(10, productId),
            text(11, activityId),
            text(12, traceId),
            if (isDefault(13)) emptyMap() else customParams.orEmpty().mapValues { it.value.toString() }
        )
    }
}
