/*
 * Calls MultiTaskUiKt.MultiTaskScreenPreview from a singleton Function2.
 * ScreenLambdas2.taskContent wraps it.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.task.MultiTaskUiKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TaskContentLambda implements Function2 {

    public static final TaskContentLambda INSTANCE = new TaskContentLambda();

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        int changed2 = ((Number) (Object) changed).intValue();
        // Low bits 2 plus a skipping composer skip. Otherwise MultiTaskScreenPreview is composed.
        if ((changed2 & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            MultiTaskUiKt.MultiTaskScreenPreview(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
