/*
 * Gathers small helpers and three callback implementations in one class. They are a long hash
 * step, prefix-plus-value string building, an IdReader for a binder service, a target/value
 * dispatcher and an extractor provider.
 */
package androidx.compose.animation;

import android.os.IBinder;
import android.os.RemoteException;

import com.bradalin.base.IdUnavailableException;
import com.bradalin.oarp.bun.lib.MsaIdInterface;

import container.ContainerExtractor;
import extractor.ExtractorProvider;
import extractor.FormatExtractor;
import oaid.OaidBinderClient;

public final class G_2 implements com.google.firebase.storage.z_2.a_2, ExtractorProvider, OaidBinderClient.IdReader {
    public static int c(int hash, int multiplier, long value) {
        return (Long.hashCode(value) + hash) * multiplier;
    }

    public static String d(Object value, String prefix) {
        // StringBuilder.append(Object) writes "null" for a null value.
        return new StringBuilder(prefix).append(value).toString();
    }

    @Override
    public String a(IBinder iBinder) throws RemoteException {
        MsaIdInterface asInterface = MsaIdInterface.Stub.asInterface(iBinder);
        if (asInterface == null) {
            throw new IdUnavailableException("MsaIdInterface is null");
        }
        if (asInterface.isSupported()) {
            return asInterface.getOAID();
        }
        throw new IdUnavailableException("MsaIdInterface#isSupported return false");
    }

    @Override
    public void b(Object target, Object value) {
        ((com.google.firebase.storage.g_2) target).a((com.google.firebase.storage.u_2.a_2) value);
    }

    @Override
    public FormatExtractor[] createExtractors() {
        return new FormatExtractor[]{new ContainerExtractor()};
    }
}
