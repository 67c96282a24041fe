/*
 * Holds every argument of one ListItemKt.ListItem call so that it can be run again. The
 * constructor stores three content functions, two floats, two colors, a Modifier, an enabled flag,
 * a PaddingValues value and two masks. invoke then passes them back in the same order with the
 * composer supplied by the runtime. Only the changed mask is altered on the way; flags goes
 * through as stored.
 */
package app.compose.layout;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContainerLambda implements Function2 {

    public final Function2 header;

    public final Function2 body;

    public final Function2 footer;

    public final float elevation;

    public final long containerColor;

    public final androidx.compose.ui.Modifier modifier;

    public final boolean enabled;

    public final long contentColor;

    public final PaddingValues shape;

    public final float borderWidth;

    public final int changed;

    public final int flags;

    /**
     * Parameter names differ from the fields they fill: firstHolder fills header, modifierHolder
     * fills modifier, layoutChangedHolder fills contentColor, shapeHolder fills shape, and
     * borderWidthHolder fills borderWidth.
     */
    public ContainerLambda(Function2 firstHolder, Function2 body,
                           Function2 footer, final float elevation, final long containerColor,
                           androidx.compose.ui.Modifier modifierHolder, final boolean enabledHolder,
                           long layoutChangedHolder, PaddingValues shapeHolder, final float borderWidthHolder,
                           final int changed, final int flags) {
        this.header = firstHolder;
        this.body = body;
        this.footer = footer;
        this.elevation = elevation;
        this.containerColor = containerColor;
        this.modifier = modifierHolder;
        this.enabled = enabledHolder;
        this.contentColor = layoutChangedHolder;
        this.shape = shapeHolder;
        this.borderWidth = borderWidthHolder;
        this.changed = changed;
        this.flags = flags;

    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final androidx.compose.runtime.Composer composerImpl = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is set before updateChangedFlags, the same treatment the background
        // lambdas give their masks.
        final int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ListItemKt.ListItem(this.header, this.body,
                this.footer, this.elevation, this.containerColor, this.modifier,
                this.enabled, this.contentColor, this.shape, this.borderWidth,
                composerImpl, changed2, flags);
        return Unit.INSTANCE;
    }

}
