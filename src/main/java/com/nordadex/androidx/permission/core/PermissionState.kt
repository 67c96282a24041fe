/*
 * Outcome of a check or request: allowed, refused but askable, or blocked.
 */
package com.nordadex.androidx.permission.core

enum class PermissionState {

    GRANTED,

    DENIED,

    PROHIBITED

}
