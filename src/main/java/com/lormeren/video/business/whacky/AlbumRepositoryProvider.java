/*
 * Supplies an AlbumRepository on demand, for example as a lazy initializer. Each call resolves it
 * from the Koin scope attached to the WhackyPlayScreen.
 */
package com.lormeren.video.business.whacky;

import com.lormeren.video.data.repository.AlbumRepository;

import org.koin.android.ext.android.AndroidKoinScopeExtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

public final class AlbumRepositoryProvider implements Function0 {
    public final WhackyPlayScreen setDefault;

    public AlbumRepositoryProvider(WhackyPlayScreen whackyPlayScreen) {
        this.setDefault = whackyPlayScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        WhackyPlayScreen.WhackyPlayScreenCompanion companion = WhackyPlayScreen.WhackyPlayScreenCompanion;
        // Nothing is cached here: each invoke asks Koin again, and whether the same instance comes
        // back depends on how AlbumRepository is declared in Koin.
        return (AlbumRepository) AndroidKoinScopeExtKt.getKoinScope(setDefault)
                .get(Reflection.getOrCreateKotlinClass(AlbumRepository.class), null, null);
    }
}
