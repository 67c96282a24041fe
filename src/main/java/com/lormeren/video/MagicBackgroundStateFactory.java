/*
 * Builds a MagicBackgroundStateHolder for Koin. The cutout image repository is taken from the
 * caller's parameters, and the background-removal, magic and album repositories are resolved from
 * the scope.
 */
package com.lormeren.video;

import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder;
import com.lormeren.video.data.repository.AlbumRepository;
import com.lormeren.video.data.repository.CutoutImageRepository;
import com.lormeren.video.data.repository.ImageRemoveBgRepository;
import com.lormeren.video.data.repository.magic.MagicRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

import org.koin.core.parameter.ParametersHolder;

public final class MagicBackgroundStateFactory implements Function2<Scope, ParametersHolder, MagicBackgroundStateHolder> {
    @Override
    public MagicBackgroundStateHolder invoke(Scope $this$stateHolder, ParametersHolder it) {
        // The caller must supply a CutoutImageRepository as the first injection parameter, because
        // position 0 is read with that type.
        CutoutImageRepository cutoutImageRepository = (CutoutImageRepository)it.elementAt(0, Reflection.getOrCreateKotlinClass(CutoutImageRepository.class));

        // Each of these repositories is resolved by type alone, with no qualifier or parameters.
        ImageRemoveBgRepository imageRemoveBgRepository = (ImageRemoveBgRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(ImageRemoveBgRepository.class), null, null);
        MagicRepository magicRepository = (MagicRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(MagicRepository.class), null, null);
        AlbumRepository albumRepository = (AlbumRepository)$this$stateHolder.get(Reflection.getOrCreateKotlinClass(AlbumRepository.class), null, null);
        // The arguments are passed in the constructor's order.
        return new MagicBackgroundStateHolder(cutoutImageRepository, imageRemoveBgRepository, magicRepository, albumRepository);
    }
}
