package com.lormeren.video.business.ralmevel

import com.lormeren.video.analytics.CloudFunctionMonitorContext
import com.renvozo.library.mtaigc.MtAigcSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Runs one fast-clip task on the AIGC session as a flow of stages, the task id and the parsed
 * plans. A non-null resumeTaskId queries that cloud task again instead of submitting a new one.
 */
internal class RalmeVelAigcRequestFactory(request: RalmeVelTaskRequest) {

    private val buildRequest = AigcRequestBuilder(request)

    fun execute(
        session: MtAigcSession,
        request: RalmeVelTaskRequest,
        resumeTaskId: String?,
        monitorContext: CloudFunctionMonitorContext?,
        gateway: RalmeVelMtaigcGateway,
    ): Flow<RalmeVelParseResult> = callbackFlow {
        runFlowLambda(resumeTaskId, monitorContext, session, request, buildRequest, gateway)
    }
}
