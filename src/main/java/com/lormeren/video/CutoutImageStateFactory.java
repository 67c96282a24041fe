/*
 * Builds a CutoutImageStateHolder for Koin. The cutout image repository comes from the caller's
 * injection parameters, and the editing, album, background-removal and billing repositories are
 * resolved from the scope.
 */
package com.lormeren.video;

import com.lormeren.video.business.cutout.image.CutoutImageStateHolder;
import com.lormeren.video.data.repository.AlbumRepository;
import com.lormeren.video.data.repository.CutoutImageRepository;
import com.lormeren.video.data.repository.EditingRepository;
import com.lormeren.video.data.repository.ImageRemoveBgRepository;
import com.lormeren.video.data.repository.billing.BillingRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import org.koin.core.parameter.ParametersHolder;

public final class CutoutImageStateFactory implements Function2<Scope, ParametersHolder, CutoutImageStateHolder> {
    @Override
    public CutoutImageStateHolder invoke(Scope $this$stateHolder, ParametersHolder it) {
        // The caller must pass a CutoutImageRepository as the first parameter when requesting this
        // holder, because position 0 is read with that type.
        CutoutImageRepository cutoutImageRepository = (CutoutImageRepository)it.elementAt(0, Reflection.getOrCreateKotlinClass(CutoutImageRepository.class));

        // A null qualifier and null parameters resolve the default definition of each type from
        // the scope.
        EditingRepository editingRepository = (EditingRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(EditingRepository.class), null, null);
        AlbumRepository albumRepository = (AlbumRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(AlbumRepository.class), null, null);
        ImageRemoveBgRepository imageRemoveBgRepository = (ImageRemoveBgRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(ImageRemoveBgRepository.class), null, null);
        BillingRepository billingRepository = (BillingRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(BillingRepository.class), null, null);
        // The argument order must match the CutoutImageStateHolder constructor.
        return new CutoutImageStateHolder(cutoutImageRepository, editingRepository, albumRepository, imageRemoveBgRepository, billingRepository);
    }
}
