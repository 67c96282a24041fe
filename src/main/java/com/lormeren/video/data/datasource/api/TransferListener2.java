/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.lormeren.video.data.datasource.api;

public interface TransferListener2 {
}
