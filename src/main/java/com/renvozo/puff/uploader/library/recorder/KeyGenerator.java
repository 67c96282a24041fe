/*
 * Contract for turning a key string plus a File or a PuffBean into an upload resource key.
 */
package com.renvozo.puff.uploader.library.recorder;

import com.renvozo.puff.PuffBean;

import java.io.File;

/**
 * 生成上传资源的key
 * Generate key of uploading
 *
 */
public interface KeyGenerator {
    String gen(java.lang.String key, File file);

    String genUri(java.lang.String key, PuffBean puffBean);
}
