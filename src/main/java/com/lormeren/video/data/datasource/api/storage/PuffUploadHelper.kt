/*
 * Builds a Puff upload client once for the chosen environment and exposes uploads as a flow of
 * UploadState. initPuff creates the client, and upload passes this helper and the paths to
 * puffUploadFlow, which returns the state flow.
 */
package com.lormeren.video.data.datasource.api.storage

import android.content.Context
import android.util.Log
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.meitu.MPuff
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Puff 上传助手类
 * 封装 Puff SDK 的初始化和上传调用
 */
internal class PuffUploadHelper(
    private val context: Context
) {

    /**
     * Volatile, so a client set by initPuff on one thread is visible to upload on another.
     */
    @Volatile
    internal var puffClient: MPuff? = null

    /**
     * 初始化 Puff SDK
     * @param isTestServer true=使用测试环境上传，false=使用正式环境上传
     */
    fun initPuff(isTestServer: Boolean) {
        // A second call returns early, so the environment chosen by the first call stays in
        // effect.
        if (puffClient != null) {
            return
        }
        val envName = if (isTestServer) "测试" else "正式"
        Log.d("PuffUploadHelper", "Puff 初始化完成，当前上传环境: $envName (isTestServer=$isTestServer)")

        val puffConfig = PuffConfig.Builder(context)
            .isTestServer(isTestServer)
            .build()

        // Sets a static field on PuffConfig, so the API environment applies to every Puff client,
        // not just this one.
        PuffConfig.GLOBAL_API_ENV = PuffConfig.Constant.ApiEnv.NORDADEX
        puffClient = MPuff.newPuff(puffConfig) as MPuff
    }

    /**
     * localFilePath is passed to puffUploadFlow before filepath, the reverse of this method's
     * parameter order.
     */
    fun upload(
        filepath: String,
        localFilePath: String,
        uid: String = "",
        accessToken: String = ""
    ): Flow<UploadState> = puffUploadFlow(this, localFilePath, filepath, uid, accessToken)
}
