/*
 * Abstract base for an upload source: subclasses report its name, path, validity, size and suffix,
 * while the size and suffix values are held in atomic holders that the setters update.
 */
package com.renvozo.puff;

import android.os.Parcelable;

import com.renvozo.puff.log.PLog;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class PuffResource implements Parcelable {

    /**
     * 资源大小
     */
    protected final AtomicLong resourceSize = new AtomicLong(0);

    /**
     * 资源名称
     */
    public abstract String getResourceName();

    /**
     * 资源路径
     */
    public abstract String getResourcePath();

    /**
     * 资源是否有效
     */
    public abstract boolean isResourceValid();

    /**
     * 资源大小
     */
    public abstract long getResourceSize();

    /**
     * 资源后缀
     */
    public abstract String getResourceSuffix();


    protected final AtomicReference<String> resourceSuffix = new AtomicReference<String>(null);


    /**
     * Only positive sizes are stored; zero or a negative size is logged and ignored, so the
     * previous value (initially 0) remains.
     */
    public void setResourceSize(long fileSize) {
        if (fileSize > 0) {
            PLog.info("setResourceSize filesize = " + fileSize);
            this.resourceSize.set(fileSize);
        } else if (fileSize == 0) {
            PLog.warn("setResourceSize received zero filesize, ignoring");
        } else {
            PLog.warn("setResourceSize received negative filesize: " + fileSize + ", ignoring");
        }
    }

    /**
     * Stored without any check, so null is accepted.
     */
    public void setResourceSuffix(String suffix) {
        this.resourceSuffix.set(suffix);
    }
}
