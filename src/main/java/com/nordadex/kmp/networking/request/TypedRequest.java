package com.nordadex.kmp.networking.request;

/**
 * Final generic class with no members, in which T appears only in the declaration.
 */
public final class TypedRequest<T> {
}
