/*
 * Constructs an EditorDraftRepository around the EditorDraftDatabase resolved from the scope, so
 * that database must be registered by the time this runs.
 */
package com.lormeren.video

import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.project.draft.EditorDraftRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditorDraftRepositoryFactory: Function2<Scope, ParametersHolder, EditorDraftRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): EditorDraftRepository {
            // Koin throws here if no EditorDraftDatabase definition is found.
            return EditorDraftRepository(editorDraftDatabase = scope.get<EditorDraftDatabase>())
        }
    }
