/*
 * Keeps upload server URLs in order, with the current one at the head; nextServerUrl drops the
 * head and returns the new one, so [a, b] gives b and [a] gives null.
 */
package com.renvozo.puff;

import com.renvozo.puff.log.PLog;

import java.util.ArrayDeque;

/**
 * <p>
 * 上传服务器地址的队列
 */
public class PuffUrlDeque<T> extends ArrayDeque<T> {

    public PuffUrlDeque(int size) {
        super(size);
    }

    /**
     * 是否还有可执行的备份区域
     */
    public synchronized Boolean hasAvailableBackupUrl() {
        return size() > 1;
    }

    /**
     * 获取新的上传地址
     */
    public synchronized T nextServerUrl() {
        T t = poll();
        PLog.debug("pollServerUrl===%s", t);
        return peek();
    }

    public synchronized T peekServerUrl() {
        return peek();
    }
}
