/*
 * One Function1 serves two callbacks, picked by type. Type 0 stores a Boolean on an AlbumScreen,
 * and any other type forwards a SubFunction to an optional Function1 held as the target.
 */
package com.lormeren.video.business.album;

import com.lormeren.video.business.editor.SubFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlbumCallbackHandler implements Function1 {

    /**
     * Must be an AlbumScreen when type is 0, and a Function1 or null otherwise, or the cast in
     * invoke fails.
     */
    public final Object target;
    public final int type;

    public AlbumCallbackHandler(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                AlbumScreen albumScreen = (AlbumScreen) this.target;
                Boolean it = (Boolean) value;
                // Unboxing here throws NullPointerException on a null argument before the flag is
                // stored.
                it.booleanValue();
                albumScreen.subscriberFlag = it;
                return Unit.INSTANCE;
            default:
                Function1 function1 = (Function1) this.target;
                SubFunction it2 = (SubFunction) value;
                // A null target turns this branch into a no-op that still returns Unit.
                if (function1 != null) {
                    function1.invoke(it2);
                }
                return Unit.INSTANCE;
        }
    }
}
