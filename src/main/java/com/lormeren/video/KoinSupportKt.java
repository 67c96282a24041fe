/*
 * Provides two helpers. One passes an int array element, boxed as a UInt, to a function. The other
 * wraps a Koin bean definition in a single-instance factory and indexes it on a module.
 */
package com.lormeren.video;

import kotlin.UInt;
import kotlin.jvm.functions.Function1;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;

public final class KoinSupportKt {
    public static Object applyToUIntElement(int[] $this$applyToUIntElement, int index, Function1 block) {
        // An index out of range throws ArrayIndexOutOfBoundsException before the block runs.
        int element = $this$applyToUIntElement[index];
        // UInt's boxing method has a name Java cannot spell, so it is looked up by name.
        try {
            return block.invoke(UInt.class.getMethod("box-impl", int.class).invoke(null, element));
        } catch (ReflectiveOperationException e) {
            // Any reflective failure is rethrown unchecked, wrapped in an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static SingleInstanceFactory registerSingleInstance(BeanDefinition $this$registerSingleInstance, Module registry) {
        SingleInstanceFactory instanceFactory = new SingleInstanceFactory<>($this$registerSingleInstance);
        // The factory is indexed under the definition's primary type, so lookups by that type find
        // it.
        registry.indexPrimaryType(instanceFactory);

        return instanceFactory;
    }
}
