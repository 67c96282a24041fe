/*
 * Empty final class; it declares no members of its own.
 */
package com.lormeren.video.data.datasource.api.rmbg;

public final class RmbgConstants {
}
