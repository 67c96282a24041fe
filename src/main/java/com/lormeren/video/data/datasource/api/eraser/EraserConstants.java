/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.lormeren.video.data.datasource.api.eraser;

public final class EraserConstants {
}
