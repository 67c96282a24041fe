/*
 * Calls WatermarkDialogKt.WatermarkDialogPreview as Compose content.
 * ScreenLambdas2.noticeDialogContent holds the INSTANCE.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.dialog.WatermarkDialogKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoticeDialogContentLambda implements Function2 {

    public static final NoticeDialogContentLambda INSTANCE = new NoticeDialogContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Example: changed 6 gives 6 & 3 = 2 and skips while skipping. Changed 5 gives 1 and
        // always renders.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            WatermarkDialogKt.WatermarkDialogPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
