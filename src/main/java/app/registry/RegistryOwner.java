/*
 * On first access, RegistryHolder creates an empty HashMap and fills it by passing it with
 * RegistryOwner.class to ObjectUtils.loadIntConstantNames. The JVM runs this initialization once,
 * lazily and thread-safely.
 */
package app.registry;

import com.renvozo.library.mtmediakit.utils.ObjectUtils;

import java.util.HashMap;

public interface RegistryOwner {
    public static final class RegistryHolder {
        public static final HashMap registry;

        static {
            HashMap hashMap = new HashMap(0);
            registry = hashMap;
            ObjectUtils.loadIntConstantNames(RegistryOwner.class, hashMap);
        }
    }
}
