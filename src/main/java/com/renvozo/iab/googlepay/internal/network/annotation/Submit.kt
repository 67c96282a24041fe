package com.renvozo.iab.googlepay.internal.network.annotation

/** Marks a request field that is sent as a form parameter under its own name. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Submit
