package com.nordadex.kmp.enhance;

/**
 * 空状态
 */
public final class EnhanceEmpty{
}
