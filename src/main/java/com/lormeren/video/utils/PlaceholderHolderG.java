/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.lormeren.video.utils;

public final class PlaceholderHolderG {}
