package com.renvozo.library.analytics.sdk.content;

/**
 * Hands out the process's TeemoContext (null before the SDK's setup).
 */
public interface ITeemoContextHolder {

    TeemoContext getTeemoContext();
}
