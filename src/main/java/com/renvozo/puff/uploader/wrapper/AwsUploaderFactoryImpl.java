/*
 * Returns a new S3UploaderImpl; @Keep stops its reflectively called create method from being
 * stripped.
 */
package com.renvozo.puff.uploader.wrapper;

import androidx.annotation.Keep;

@Keep
public class AwsUploaderFactoryImpl {
    public static IPuffUploader create() {
        return new S3UploaderImpl();
    }
}
