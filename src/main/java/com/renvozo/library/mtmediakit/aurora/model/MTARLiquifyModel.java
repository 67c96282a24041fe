/*
 * Stores a liquify effect's settings: a protect flag, a record config path and one liquify
 * operation. The operation is held as MTAROperation, a Serializable copy of the nine fields of
 * LiquifyOperation. setOperation converts it on the way in and getOperation converts it back on
 * the way out.
 */
package com.renvozo.library.mtmediakit.aurora.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import liquify.LiquifyOperation;

@Keep
public class MTARLiquifyModel extends MTAuroraBaseEffectModel implements Serializable {
    private final static long serialVersionUID = -1967306557348704189L;
    private boolean mNeedProtectOpen = false;
    private String mRecordConfigPath;

    /**
     * Null until setOperation runs; getOperation dereferences it without a check.
     */
    private MTAROperation mOperation;

    /**
     * Builds a new LiquifyOperation on each call, so changes to the returned object do not reach
     * the stored copy.
     */
    public LiquifyOperation getOperation() {
        return mOperation.to();
    }

    public String getRecordConfigPath() {
        return mRecordConfigPath;
    }

    public boolean isNeedProtectOpen() {
        return mNeedProtectOpen;
    }

    public void setNeedProtectOpen(boolean mNeedProtectOpen) {
        this.mNeedProtectOpen = mNeedProtectOpen;
    }

    public void setOperation(LiquifyOperation operation) {
        this.mOperation = new MTAROperation(operation);
    }

    public void setRecordConfigPath(String recordConfigPath) {
        this.mRecordConfigPath = recordConfigPath;
    }

    public static class MTAROperation implements Serializable {
        public int style = 0;
        public float centerX;
        public float centerY;
        public float movePointX;
        public float movePointY;
        public float movePointZ;
        public float movePointW;
        public float radius;
        public float strength;

        /**
         * Copies the operation field by field; a null operation throws.
         */
        public MTAROperation(LiquifyOperation operation) {
            this.centerX = operation.centerX;
            this.centerY = operation.centerY;
            this.movePointX = operation.movePointX;
            this.movePointY = operation.movePointY;
            this.movePointZ = operation.movePointZ;
            this.movePointW = operation.movePointW;
            this.radius = operation.radius;
            this.strength = operation.strength;
            this.style = operation.style;
        }

        /**
         * Reverses the constructor, so a round trip keeps all nine values.
         */
        public LiquifyOperation to() {
            LiquifyOperation operation = new LiquifyOperation();
            operation.centerX = this.centerX;
            operation.centerY = this.centerY;
            operation.movePointX = this.movePointX;
            operation.movePointY = this.movePointY;
            operation.movePointZ = this.movePointZ;
            operation.movePointW = this.movePointW;
            operation.radius = this.radius;
            operation.strength = this.strength;
            operation.style = this.style;
            return operation;
        }
    }
}
