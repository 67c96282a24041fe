/*
 * Tries to show a custom toast for the given path; if that throws, it prints the stack trace and
 * deletes the file at that path.
 */
package com.renvozo.library.mtsubxml.widget;

import files.FileUtils;

/**
 * 出错时走备用处理
 */
public final class SafeDeleteTask implements Runnable {
    public final String filePath;

    public SafeDeleteTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            ToastUtils.INSTANCE.showCustomToast(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            FileUtils.deleteFile(new java.io.File(filePath));
        }
    }
}
