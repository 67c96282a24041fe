/*
 * Resumes the after-enhance-commit save by passing null to it.
 */
package com.lormeren.video.business.ralmevel

suspend fun RalmeVelEditScreen.resumeSaveWithBeautyAndTrimAfterEnhanceCommit() = saveWithBeautyAndTrimAfterEnhanceCommit(null)
