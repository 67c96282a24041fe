package com.lormeren.video;

import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.jvm.functions.Function1;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;

import app.di.InstanceRegistry;

public final class KoinSupportKt {
    /**
     * Reads the element as an unsigned value, boxes it, and passes it to block. An out-of-range
     * index throws.
     */
    public static Object applyToUIntElement(int[] $this$applyToUIntElement, int index, Function1 block) {
        return block.invoke(UInt.box_impl(UIntArray.get_pVg5ArA($this$applyToUIntElement, index)));
    }

    /**
     * Wraps the definition in a single-instance factory and registers it. The caller gets back the
     * same factory that was registered.
     */
    public static SingleInstanceFactory registerSingleInstance(BeanDefinition $this$registerSingleInstance, InstanceRegistry registry) {
        SingleInstanceFactory instanceFactory = new SingleInstanceFactory<>($this$registerSingleInstance);
        registry.registerFactory(instanceFactory);

        return instanceFactory;
    }
}
