/*
 * Holds a UInt addition helper and a helper that calls V four times in argument order. Its
 * InstanceFactory method a delegates to StorageRegistrar.a with the container.
 */
package androidx.compose.animation;

import androidx.compose.runtime.ComposerImpl;

import com.google.firebase.storage.StorageRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;

import kotlin.UInt;

public final class f_2 implements InstanceFactory {
    public static int b(UInt uInt, int value) {
        // Adds in 32-bit int arithmetic, so the result wraps: 4294967295u plus 1 gives 0.
        return UInt.constructor_impl(uInt.unbox_impl() + value);
    }

    public static void c(ComposerImpl composerImpl, boolean first, boolean second, boolean third, boolean fourth) {
        composerImpl.V(first);
        composerImpl.V(second);
        composerImpl.V(third);
        composerImpl.V(fourth);
    }

    @Override
    public Object a(DependencyContainer container) {
        return StorageRegistrar.a(container);
    }
}
