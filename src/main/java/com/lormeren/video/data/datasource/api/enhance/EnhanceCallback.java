/*
 * Empty interface with no members, so implementing it requires nothing.
 */
package com.lormeren.video.data.datasource.api.enhance;

public interface EnhanceCallback {}
