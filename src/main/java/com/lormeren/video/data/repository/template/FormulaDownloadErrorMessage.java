/*
 * Builds a log line naming a formula entity's id and the error that stopped its download.
 */
package com.lormeren.video.data.repository.template;

import com.lormeren.video.data.database.entity.formula.BaseFormulaEntity;

import kotlin.jvm.functions.Function0;

public final class FormulaDownloadErrorMessage implements Function0 {
    public final BaseFormulaEntity entity;
    public final Throwable error;

    public FormulaDownloadErrorMessage(BaseFormulaEntity baseFormulaEntity, Throwable th) {
        this.entity = baseFormulaEntity;
        this.error = th;
    }

    @Override
    public final Object invoke() {
        StringBuilder sb = new StringBuilder();
        sb.append("entity:");
        // entity must be non-null when the message is built, or getMId throws.
        sb.append(this.entity.getMId());
        sb.append(" download error:");
        // The error is appended as its toString text, and a null error appears as null.
        sb.append(this.error);
        return sb.toString();
    }
}
