/*
 * Packs the four enhance-screen arguments into a builder lambda, so nothing is written until the
 * lambda runs on a UrlArgsBuilder; null strings go to putEncodedString as given.
 */
package com.lormeren.video.business.enhance.video

import app.navigation.args.UrlArgsBuilder

typealias EnhanceArguments = (UrlArgsBuilder) -> Unit

fun EnhanceArguments(multiTaskId: String?, featureId: String?, dayuFrom: String?, aiRepairPro: Boolean): EnhanceArguments =
    {
        it.putEncodedString("multi_task_id", multiTaskId)
        it.putEncodedString("feature_id", featureId)
        it.putEncodedString("dayu_from", dayuFrom)
        it.putBoolean("ai_repair_pro", aiRepairPro)
    }
