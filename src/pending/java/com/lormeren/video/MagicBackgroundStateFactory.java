package com.lormeren.video;

import androidx.compose.animation.A_2;

import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder;
import com.lormeren.video.data.repository.AlbumRepository;
import com.lormeren.video.data.repository.CutoutImageRepository;
import com.lormeren.video.data.repository.ImageRemoveBgRepository;
import com.lormeren.video.data.repository.magic.MagicRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import parameters.DefinitionParameters;

public final class MagicBackgroundStateFactory implements Function2<Scope, DefinitionParameters, MagicBackgroundStateHolder> {
    @Override
    public MagicBackgroundStateHolder invoke(Scope $this$stateHolder, DefinitionParameters it) {
        // The cutout repository comes from the caller as parameter 0, not from the scope's other
        // lookups.
        CutoutImageRepository cutoutImageRepository = (CutoutImageRepository)it.elementAt(0, A_2.b($this$stateHolder, "$this$stateHolder", it, "<destruct>", CutoutImageRepository.class));

        ImageRemoveBgRepository imageRemoveBgRepository = (ImageRemoveBgRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(
                ImageRemoveBgRepository.class));
        MagicRepository magicRepository = (MagicRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(MagicRepository.class));
        AlbumRepository albumRepository = (AlbumRepository)$this$stateHolder.b(null, null, Reflection.getOrCreateKotlinClass(AlbumRepository.class));
        // The constructor argument order is cutout, remove-background, magic, album.
        return new MagicBackgroundStateHolder(cutoutImageRepository, imageRemoveBgRepository, magicRepository, albumRepository);
    }
}
