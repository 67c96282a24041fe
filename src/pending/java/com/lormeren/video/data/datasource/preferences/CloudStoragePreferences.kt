package com.lormeren.video.data.datasource.preferences

/**
 * Declares no constructor parameters or members, so instances hold no state.
 */
class CloudStoragePreferences
