/*
 * Mixes unrelated static helpers with an IdReader that reads an identifier from a bound service. b
 * is the float hash-combining step used by B_2's FlingInfo hashCode. c registers a Koin definition
 * with options. d passes one byte of an array, read through UnsignedBoxes.uByteAt, to a function.
 */
package androidx.compose.animation;

import android.os.IBinder;
import android.os.RemoteException;

import com.nordadex.androidx.arch.core.injection.ModuleScope;
import com.bradalin.base.IdUnavailableException;
import com.bradalin.oarp.android.creator.IdsSupplier;

import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.module.dsl.OptionDSLKt;

import kotlin.jvm.functions.Function1;

import oaid.OaidBinderClient;

public final class z_2 implements OaidBinderClient.IdReader {
    public static int b(float value, int hash, int multiplier) {
        return (Float.hashCode(value) + hash) * multiplier;
    }

    public static Module c(Module module, InstanceFactory factory, Function1 options,
            ModuleScope scope) {
        OptionDSLKt.onOptions(new KoinDefinition<>(module, factory), options);
        // Returns scope.module, not the module argument.
        return scope.module;
    }

    public static Object d(byte[] bytes, int index, Function1 function) {
        return function.invoke(UnsignedBoxes.uByteAt(bytes, index));
    }

    @Override
    public String a(IBinder iBinder) throws RemoteException {
        IdsSupplier asInterface = IdsSupplier.Stub.asInterface(iBinder);
        if (asInterface == null) {
            throw new IdUnavailableException("IdsSupplier is null");
        }
        return asInterface.getOAID();
    }
}
