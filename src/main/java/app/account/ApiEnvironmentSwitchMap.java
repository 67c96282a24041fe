/*
 * Builds a static table, indexed by ApiEnvironment ordinal, that turns BETA, PRE, DEV and ONLINE
 * into case numbers 1 to 4. Each entry sits in its own try block, so a constant absent from the
 * enum at run time is skipped and the class still loads.
 */
package app.account;

import com.renvozo.library.mtsub.MTSubAppOptions;

// Maps ApiEnvironment ordinals to switch case indices
public final class ApiEnvironmentSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length so every ordinal is a valid index; constants not set stay 0.
        int[] mapping = new int[MTSubAppOptions.ApiEnvironment.values().length];
        try {
            mapping[MTSubAppOptions.ApiEnvironment.BETA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[MTSubAppOptions.ApiEnvironment.PRE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[MTSubAppOptions.ApiEnvironment.DEV.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[MTSubAppOptions.ApiEnvironment.ONLINE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
