/*
 * Wraps one BucketItem and a selection callback as a no-argument Kotlin function, and each invoke
 * hands that same item to the callback and returns Unit.
 */
package com.lormeren.video.business.home;

public final class AlbumItemSelectAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function1<com.lormeren.video.business.album.BucketItem, kotlin.Unit> onAlbumItemSelected;
    public final com.lormeren.video.business.album.BucketItem albumItem;

    public AlbumItemSelectAction(
            kotlin.jvm.functions.Function1<? super com.lormeren.video.business.album.BucketItem, kotlin.Unit> function1,
            com.lormeren.video.business.album.BucketItem albumItem) {
        // The cast only narrows the wildcard generic type, and because of erasure nothing is
        // checked here at runtime.
        this.onAlbumItemSelected =
                (kotlin.jvm.functions.Function1<com.lormeren.video.business.album.BucketItem, kotlin.Unit>) function1;
        this.albumItem = albumItem;
    }

    @Override
    public Object invoke() {
        this.onAlbumItemSelected.invoke(this.albumItem);
        return kotlin.Unit.INSTANCE;
    }
}
