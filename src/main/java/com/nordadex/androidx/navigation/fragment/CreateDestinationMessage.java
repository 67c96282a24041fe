/*
 * Message supplier that builds text naming the route given at construction, only when invoked.
 */
package com.nordadex.androidx.navigation.fragment;

import kotlin.jvm.functions.Function0;

public final class CreateDestinationMessage implements Function0 {
    public final String route;

    public CreateDestinationMessage(String route) {
        this.route = route;
    }

    @Override
    public final Object invoke() {
        // Java string conversion prints a null route as "null".
        return "Create destination: route = " + this.route;
    }
}
