/*
 * A Gson TypeToken that captures List<RawClipPlan>, so the generic type survives erasure.
 */
package com.lormeren.video.business.ralmevel

import com.google.gson.reflect.TypeToken

class RawClipPlanListType : TypeToken<List<RalmeVelParser.RawClipPlan>>()
