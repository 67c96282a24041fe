package com.renvozo.lib.videocache3.db

/**
 * Rows of dispatch_result: the dispatch service's answer (as JSON) for a video id.
 */
interface DispatchDao {
    fun countDispatchResult(id: String?): Int

    fun deleteAll()

    fun deleteDispatchResult(id: String?)

    fun getDispatchResult(id: String?): DispatchResultEntity?

    fun saveDispatchResult(entity: DispatchResultEntity)

    fun updateDispatchResult(id: String?, beanJson: String?)
}
