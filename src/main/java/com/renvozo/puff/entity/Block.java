/*
 * Holds the state of one chunk of a file upload: where it sits in the file, its size, whether it
 * is done, and a creation time in seconds.
 */
package com.renvozo.puff.entity;

public class Block {
    public static final String TABLE_MULTI_BLOCK = "Block";


    //等待过程中
    public static final int UPLOAD_IDLE = 0;

    //上传完毕
    public static final int UPLOAD_DONE = 1;


    public String recordKey;

    public String filePath;

    //当前块的所在的顺序
    public int blockIndex;

    //当前片的文件偏移的起点
    public long offset;

    public long blockSize;

    public String contexts;

    /**
     * 当前分块上传状态
     */
    public int uploadState = UPLOAD_IDLE;


    public int created_time;

    @Override
    public String toString() {
        return "{" +
                "blockIndex:" + blockIndex +
                ",blockSize:" + blockSize +
                ",offset:" + offset +
                "}";
    }


    /**
     * Returns the current Unix time in whole seconds, cast to int so it fits created_time.
     */
    public static int generateCreatedTime(){
        return (int) (System.currentTimeMillis()/1000);
    }

}
