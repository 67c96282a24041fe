package com.nordadex.kmp.networking.request;

/**
 * Empty abstract generic class with no members, in which T is not used.
 */
public abstract class RequestBase<T> {
}
