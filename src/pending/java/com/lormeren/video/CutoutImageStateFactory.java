package com.lormeren.video;

import androidx.compose.animation.A_2;

import com.lormeren.video.business.cutout.image.CutoutImageStateHolder;
import com.lormeren.video.data.repository.AlbumRepository;
import com.lormeren.video.data.repository.CutoutImageRepository;
import com.lormeren.video.data.repository.EditingRepository;
import com.lormeren.video.data.repository.ImageRemoveBgRepository;
import com.lormeren.video.data.repository.billing.BillingRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import parameters.DefinitionParameters;

public final class CutoutImageStateFactory implements Function2<Scope, DefinitionParameters, CutoutImageStateHolder> {
    @Override
    public CutoutImageStateHolder invoke(Scope $this$stateHolder, DefinitionParameters it) {
        // The caller must pass a CutoutImageRepository as definition parameter 0. The other four
        // dependencies are obtained without parameters.
        CutoutImageRepository cutoutImageRepository = (CutoutImageRepository)it.elementAt(0, A_2.b($this$stateHolder, "$this$stateHolder", it, "<destruct>", CutoutImageRepository.class));

        EditingRepository editingRepository = (EditingRepository)$this$stateHolder.b(null, null,
                Reflection.getOrCreateKotlinClass(EditingRepository.class));
        AlbumRepository albumRepository = (AlbumRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(AlbumRepository.class));
        ImageRemoveBgRepository imageRemoveBgRepository = (ImageRemoveBgRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(ImageRemoveBgRepository.class));
        BillingRepository billingRepository = (BillingRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(BillingRepository.class));
        // The constructor argument order is cutout, editing, album, remove-background, billing,
        // and it must stay in step with the constructor.
        return new CutoutImageStateHolder(cutoutImageRepository, editingRepository, albumRepository, imageRemoveBgRepository, billingRepository);
    }
}
