/*
 * Turns handleJobUpdate into a per-job callback, binding the start time, repository, request and
 * shared Ref holders once so every job update reaches it with the same mutable references.
 */
package com.lormeren.video.business.ralmevel

import kotlin.jvm.internal.Ref

/**
 * The currentJob holder is passed on as jobForLaunch.
 */
fun StartOrObserveJobLambda(
    startTime: Long,
    repository: com.lormeren.video.business.ralmevel.RalmeVelTaskRepository,
    request: RalmeVelTaskRequest,
    currentJob: Ref.ObjectRef<RalmeVelTaskRepository.Job?>,
    jobTransferred: Ref.BooleanRef,
    jobForCoordinator: Ref.ObjectRef<RalmeVelTaskRepository.Job?>,
    jobForCatch: Ref.ObjectRef<RalmeVelTaskRepository.Job?>,
): (RalmeVelTaskRepository.Job) -> Unit = { job ->
    handleJobUpdate(
        jobForCoordinator = jobForCoordinator,
        repository = repository,
        request = request,
        jobForLaunch = currentJob,
        jobTransferred = jobTransferred,
        jobForCatch = jobForCatch,
        startTime = startTime,
        job = job,
    )
}
