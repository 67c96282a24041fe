package androidx.compose.animation;

import android.os.IBinder;
import android.os.RemoteException;

import com.nordadex.androidx.arch.core.injection.ModuleScope;
import com.bradalin.base.IdUnavailableException;
import com.bradalin.oarp.android.creator.IdsSupplier;

import di.InjectionModule;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.jvm.functions.Function1;

import oaid.OaidBinderClient;

public final class z_2 implements OaidBinderClient.IdReader {
    /**
     * One step of a hash chain: (Float.hashCode(value) + hash) * multiplier.
     */
    public static int b(float value, int hash, int multiplier) {
        return (Float.hashCode(value) + hash) * multiplier;
    }

    /**
     * Registers the definition with its options, then returns scope.module rather than the module
     * passed in.
     */
    public static InjectionModule c(InjectionModule module, org.koin.core.instance.a_2 factory, Function1 options,
            ModuleScope scope) {
        org.koin.core.module.dsl.a_2.a(new org.koin.core.definition.c_2<>(module, factory), options);
        return scope.module;
    }

    /**
     * Reads the byte as unsigned, so 0xFF becomes 255. An index outside the array throws.
     */
    public static Object d(byte[] bytes, int index, Function1 function) {
        return function.invoke(UByte.box_impl(UByteArray.get_w2LRezQ(bytes, index)));
    }

    @Override
    public String a(IBinder iBinder) throws RemoteException {
        // A null interface throws. Unlike G_2.a, the ID is returned without checking whether it is
        // supported.
        IdsSupplier asInterface = IdsSupplier.Stub.asInterface(iBinder);
        if (asInterface == null) {
            throw new IdUnavailableException("IdsSupplier is null");
        }
        return asInterface.getOAID();
    }
}
