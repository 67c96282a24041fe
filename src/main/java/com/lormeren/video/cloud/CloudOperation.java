package com.lormeren.video.cloud;

/**
 * Holds no fields or methods; T is only a type parameter.
 */
public final class CloudOperation<T> {
}
