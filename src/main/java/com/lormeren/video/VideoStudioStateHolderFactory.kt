/*
 * Assembles a VideoStudioStateHolder from five dependencies resolved out of the Koin scope passed
 * to invoke, including the editor draft repository, and returns it as a ViewModel.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.project.draft.EditorDraftRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for VideoStudioStateHolder.
 */
class VideoStudioStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * Named arguments keep each resolved type tied to its constructor parameter.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // The parameter draftRepository receives the EditorDraftRepository; lookups run in written
        // order, and any missing definition throws before the holder exists.
        return VideoStudioStateHolder(
            editingRepository = scope.get(EditingRepository::class, null, null),
            albumRepository = scope.get(AlbumRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
            makeupRepository = scope.get(MakeupRepository::class, null, null),
            draftRepository = scope.get(EditorDraftRepository::class, null, null),
        )
    }
}
