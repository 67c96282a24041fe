/*
 * A Kotlin no-argument function whose result depends on the int fixed at construction: 0 gives a
 * new SaveTimeRecord, 1 reads VideoEnhanceScreen.Companion and returns Unit, 2 returns
 * FaceTuneStateHolder.createMediaKitHelper(), and any other value returns the string "post".
 */
package app.player;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.facetune.FaceTuneStateHolder;
import com.renvozo.library.mtmediakit.model.SaveTimeRecord;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FunctionFactory implements Function0 {
    public final int type;

    public FunctionFactory(int type){
        this.type = type;
    }

    @Override
    public Object invoke() {
        switch (type){
            case 0:
                return new SaveTimeRecord();
            case 1: {
                VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
                return Unit.INSTANCE;
            }
            case 2:
                return FaceTuneStateHolder.createMediaKitHelper();
            default:
                return "post";
        }

    }

}
