/*
 * Builds two AppColors palettes once at class load and creates the composition locals through
 * which composables read the active theme. Both palettes pass arguments in the same positional
 * shape: a boolean, a run of single colors, three two-entry lists and a shared tail. The order
 * must match the AppColors constructor exactly. localColors falls back to lightColors, while
 * localExtraColors has no usable default.
 */
package app.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.graphics.I0_2;

import compose.locals.CompositionLocals;

import kotlin.collections.CollectionsKt;

// ── Theme provider ──

/**
 * <p>Light and dark {@link AppColors} palettes and the composition locals
 * that expose the theme.
 */
public final class ThemeDefaults {

    /**
     * Assigned once in the static block; every reader shares these same instances.
     */
    public static final AppColors lightColors;
    public static final AppColors darkColors;
    public static final ProvidableCompositionLocal localColors;
    public static final ProvidableCompositionLocal localExtraColors;

    static {
        // The first argument is false here and true in darkColors; each of the three lists holds
        // two entries from the same pair of base colors, the second and third passing 0.7 and 0.3
        // with them to F0_2.b.
        lightColors = new AppColors(
                false,
                I0_2.c(4294309370L),
                I0_2.c(4294967295L),
                I0_2.c(4294967295L),
                I0_2.c(4294309370L),
                I0_2.c(4294967295L),
                I0_2.c(4294967295L),
                I0_2.c(3875207930L),
                I0_2.c(4293914613L),
                I0_2.c(4293585904L),
                I0_2.c(4291875035L),
                I0_2.c(4278848013L),
                I0_2.c(4285295744L),
                I0_2.c(4289374909L),
                I0_2.c(4291875035L),
                I0_2.c(4293322477L),
                I0_2.c(4294309370L),
                I0_2.c(4294967295L),
                I0_2.b(436207616),
                I0_2.c(4294967295L),
                I0_2.c(4278190080L),
                I0_2.c(4286214143L),
                F0_2.b(0.1F, I0_2.c(4286214143L)),
                I0_2.c(4278848013L),
                I0_2.c(4286214143L),
                I0_2.c(4294309370L),
                I0_2.c(4294949632L),
                I0_2.c(4294936627L),
                I0_2.c(4280207218L),
                I0_2.c(4282425343L),
                I0_2.c(4285756415L),
                I0_2.c(4294920243L),
                I0_2.c(4287271164L),
                CollectionsKt.listOf(
                        F0_2.box(I0_2.c(4287282933L)),
                        F0_2.box(I0_2.c(4286214143L))),
                CollectionsKt.listOf(
                        F0_2.box(F0_2.b(0.7F, I0_2.c(4287282933L))),
                        F0_2.box(F0_2.b(0.7F, I0_2.c(4286214143L)))),
                CollectionsKt.listOf(
                        F0_2.box(F0_2.b(0.3F, I0_2.c(4287282933L))),
                        F0_2.box(F0_2.b(0.3F, I0_2.c(4286214143L)))),
                I0_2.c(4278190080L),
                I0_2.c(3206225185L),
                I0_2.c(4281348663L),
                I0_2.c(4294594369L),
                I0_2.c(4294178298L),
                I0_2.c(4283175180L),
                I0_2.c(3221225471L),
                I0_2.b(1308622847),
                I0_2.b(620756991),
                I0_2.c(2147483648L),
                I0_2.b(771751936));
        // Differs from lightColors in the first argument and the leading colors and lists; the
        // eleven arguments after the three lists are identical in both palettes.
        darkColors = new AppColors(
                true,
                I0_2.c(4278848013L),
                I0_2.c(4278848013L),
                I0_2.c(4280163878L),
                I0_2.c(4281479741L),
                I0_2.c(4283124572L),
                I0_2.c(4281479741L),
                I0_2.c(3860470298L),
                I0_2.c(4279834909L),
                I0_2.c(4278848013L),
                I0_2.c(4280163878L),
                I0_2.c(4293322482L),
                I0_2.c(4288453805L),
                I0_2.c(4285295744L),
                I0_2.c(4283124572L),
                I0_2.c(4283124572L),
                I0_2.c(4278190080L),
                I0_2.c(4280427042L),
                I0_2.b(872415231),
                I0_2.c(4278190080L),
                I0_2.c(4294967295L),
                I0_2.c(4287003903L),
                F0_2.b(0.2F, I0_2.c(4294967295L)),
                I0_2.c(4287003903L),
                I0_2.c(4293322482L),
                I0_2.c(4280163878L),
                I0_2.c(4294952704L),
                I0_2.c(4294938431L),
                I0_2.c(4281191549L),
                I0_2.c(4283279103L),
                I0_2.c(4286611711L),
                I0_2.c(4294926157L),
                I0_2.c(4287271164L),
                CollectionsKt.listOf(
                        F0_2.box(I0_2.c(4287748083L)),
                        F0_2.box(I0_2.c(4287003903L))),
                CollectionsKt.listOf(
                        F0_2.box(F0_2.b(0.7F, I0_2.c(4287748083L))),
                        F0_2.box(F0_2.b(0.7F, I0_2.c(4287003903L)))),
                CollectionsKt.listOf(
                        F0_2.box(F0_2.b(0.3F, I0_2.c(4287748083L))),
                        F0_2.box(F0_2.b(0.3F, I0_2.c(4287003903L)))),
                I0_2.c(4278190080L),
                I0_2.c(3206225185L),
                I0_2.c(4281348663L),
                I0_2.c(4294594369L),
                I0_2.c(4294178298L),
                I0_2.c(4283175180L),
                I0_2.c(3221225471L),
                I0_2.b(1308622847),
                I0_2.b(620756991),
                I0_2.c(2147483648L),
                I0_2.b(771751936));
        // A static local recomposes the whole providing subtree when its value changes; its
        // default lambda runs only when no provider exists.
        localColors = CompositionLocalKt.staticCompositionLocalOf(() -> lightColors);
        // Its default only calls noLocalProvided with the same name DefaultStateSupplier kind 0
        // uses, so reading it without a provider goes through that call.
        localExtraColors = CompositionLocalKt.staticCompositionLocalOf(() -> CompositionLocals.noLocalProvided("LocalDarkTheme"));
    }

    public static final ProvidableCompositionLocal getLocalExtraColors() {
        return localExtraColors;
    }
}
