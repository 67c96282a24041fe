/*
 * Generic final class with no members of its own, parameterized on T.
 */
package com.nordadex.androidx.navigation.fragment;

public final class TypedFlowCollector<T> implements kotlinx.coroutines.flow.e {
}
