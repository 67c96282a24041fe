/*
 * Picks one of four deferred actions by kind and casts target to the type that kind expects: 0
 * builds a face AI engine from an AiEngineHolder, 1 runs an optional Function0, 2 pops a
 * RalmeVelResultScreen's navigation back stack, and any other value closes the magic prompt of a
 * MagicBackgroundScreen. A kind paired with a target of the wrong type fails with
 * ClassCastException at the cast.
 */
package com.lormeren.video.business.album;

import android.content.Context;

import com.lormeren.video.business.ralmevel.RalmeVelResultScreen;
import com.lormeren.video.business.magic.background.MagicBackgroundScreen;
import com.renvozo.mtlab.MTAiInterface.MTFaceModule.MTFaceOption;
import com.renvozo.mtlab.MTAiInterface.MeituAiEngine;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumDeferredAction2 implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumDeferredAction2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                // Each invoke makes a new engine; AiEngineHolder wraps this case in a lazy, so
                // there it is built only once.
                AiEngineHolder aiEngineHolder = (AiEngineHolder)this.target;
                Context context = appcontext.AppContextHolder.getContext();
                MeituAiEngine meituAiEngine = new MeituAiEngine(context, 0);
                meituAiEngine.setModelDirectory("MTAiModel");
                // Reading faceOption here forces that lazy first, so the option exists before the
                // module is registered with it.
                meituAiEngine.registerModule(0, ((MTFaceOption)aiEngineHolder.faceOption.getValue()));
                return meituAiEngine;
            }
            case 1: {
                Function0 function = (Function0)this.target;
                // A null target is allowed here; nothing runs and the result is still Unit.
                if(function != null) {
                    function.invoke();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                RalmeVelResultScreen ralmeVelResultScreen = (RalmeVelResultScreen)this.target;
                ralmeVelResultScreen.getNavController().popBackStack();
                return Unit.INSTANCE;
            }
            default: {
                MagicBackgroundScreen magicBackgroundScreen = (MagicBackgroundScreen)this.target;
                MagicBackgroundScreen.ScreenKey screenKey = MagicBackgroundScreen.key;
                magicBackgroundScreen.getStateHolder().closeMagicPrompt();
                return Unit.INSTANCE;
            }
        }
    }
}
