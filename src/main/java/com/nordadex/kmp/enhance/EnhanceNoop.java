package com.nordadex.kmp.enhance;

/**
 * 无操作
 */
public final class EnhanceNoop{
}
