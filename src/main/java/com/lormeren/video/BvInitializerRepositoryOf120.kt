/*
 * Looks up the EditorDraftDatabase in the Koin Scope and wraps it in a new EditorDraftRepository,
 * which is returned as Any.
 */
package com.lormeren.video

import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.project.draft.EditorDraftRepository

import org.koin.core.parameter.ParametersHolder as InjectionParameters

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import org.koin.core.scope.Scope

class BvInitializerRepositoryOf120 : Lambda<Any>(2), Function2<Scope, InjectionParameters, Any> {
    override fun invoke(scope: Scope, parameters: InjectionParameters): Any {
        // The repository is given the database object itself; no DAO is taken out of it here.
        val dao = scope.get(EditorDraftDatabase::class, null, null) as EditorDraftDatabase

        return EditorDraftRepository(dao)
    }
}
