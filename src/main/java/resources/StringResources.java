package resources;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import appcontext.AppContextHolder;

/**
 * String resources for the screens. The forms that take a Composer read the resource in
 * composition (as stringResource does); the others read it from the application context.
 */
public final class StringResources {
    private StringResources() {
    }

    public static String getString(Composer composer, int id) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String stringResource(Composer composer, int id) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String get(Composer composer, int id) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String formattedStringResource(int id, Object[] formatArgs, Composer composer) {
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }

    public static String getString(int id) {
        return AppContextHolder.getContext().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return AppContextHolder.getContext().getString(id, formatArgs);
    }

    public static String string(int id) {
        return AppContextHolder.getContext().getString(id);
    }
}
