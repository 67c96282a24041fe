package com.renvozo.library.mtsubxml.widget;

/**
 * Builder 容器
 */
public final class DialogBuilderHolder {
    /**
     * 对话框生成器
     */
    public static DialogBuilder builder;
}
