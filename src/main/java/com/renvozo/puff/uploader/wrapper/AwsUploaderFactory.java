/*
 * Hands out S3 uploaders without naming the concrete uploader type. tryLoadS3Class resolves the
 * factory class once, and create reflectively invokes its static no-argument create method. Both
 * public methods log and swallow failures, so callers get null or false instead of an exception.
 */
package com.renvozo.puff.uploader.wrapper;

import com.renvozo.puff.log.PLog;

import java.lang.reflect.Method;

public class AwsUploaderFactory {


    public static final String NAME = "oss";
    public static final String NAME_HWS3 = "hw-s3";

    /**
     * Volatile so the unsynchronized first check in tryLoadS3Class sees a write made by another
     * thread.
     */
    private static volatile boolean hasLoadS3Class;
    private static Class awsUploaderImplClass;

    public static IPuffUploader create()
    {
        IPuffUploader puffUploader = null;
        try {
            tryLoadS3Class();
            if (awsUploaderImplClass != null) {
                // Passing null as the parameter types and as the arguments selects and calls the
                // static create() that takes no parameters.
                Method method = awsUploaderImplClass.getMethod( "create", null);
                puffUploader = (IPuffUploader) method.invoke(null, null);
            }
        }catch (Exception e){
            PLog.error(e,"aws uploader create failed");
        }
        return puffUploader;
    }

    public static boolean isSupportS3()
    {
        try
        {
            tryLoadS3Class();
            if (awsUploaderImplClass!=null){
                return true;
            }
        }catch (Exception e){
            PLog.error(e,"aws uploader create failed");
        }
        return false;
    }

    private static void tryLoadS3Class()
    {
        if (!hasLoadS3Class)
        {
            synchronized (AwsUploaderFactory.class)
            {
                if (!hasLoadS3Class)
                {
                    hasLoadS3Class = true;
                    awsUploaderImplClass = AwsUploaderFactoryImpl.class;
                }
            }
        }
    }
}
