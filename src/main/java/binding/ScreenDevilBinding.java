package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the devil_screen layout. The layout binds no variables and observes no fields, so
 * a pass only clears the dirty flags.
 */
public class ScreenDevilBinding extends ViewDataBinding {
    public long dirtyFlags = -1L;

    public ScreenDevilBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** The layout's one bound view, its root, as mapBindings collects it. */
    public static Object[] mapRootBindings(@Nullable Object bindingComponent, @NonNull View root) {
        return mapBindings((androidx.databinding.DataBindingComponent) bindingComponent, root, 1, null, null);
    }

    @Override
    public void setRootTag(View view) {
        super.setRootTag(view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
