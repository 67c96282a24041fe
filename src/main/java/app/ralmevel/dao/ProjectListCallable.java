/*
 * Runs a prepared Room query and turns every cursor row into a RalmeVelProjectEntity, returning
 * them in cursor order. The query goes to the DAO's __db database through CursorQueryHelper.
 * Column positions are looked up by name once per call. Each row is then decoded field by field,
 * converting the state ordinal, the processing-stage integer and the usage JSON into their types.
 * The RoomSQLiteQuery is not released after call, only in finalize, so the same callable can run
 * its query more than once.
 */
package app.ralmevel.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.lormeren.video.analytics.CloudFunctionUsage;
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity;
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage;
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState;
import com.lormeren.video.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import app.video.typetoken.RalmeVelProjectStageConverter;
import dbutil.ColumnIndexHelper;
import dbutil.CursorQueryHelper;

public final class ProjectListCallable implements Callable<List<RalmeVelProjectEntity>> {
    /**
     * Supplies, through its __db field, the database the query runs against.
     */
    public final RalmeVelProjectDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public ProjectListCallable(RalmeVelProjectDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final List<RalmeVelProjectEntity> call() {
        Cursor cursorQuery = CursorQueryHelper.query(this.dao.__db, this.statement);
        try {
            // Indices are resolved by column name, so the decoding below does not depend on the
            // column order of the SELECT.
            int projectIdIndex = ColumnIndexHelper.getColumnIndex("projectId", cursorQuery);
            int createTimeIndex = ColumnIndexHelper.getColumnIndex("createTime", cursorQuery);
            int modifiedTimeIndex = ColumnIndexHelper.getColumnIndex("modifiedTime", cursorQuery);
            int nameIndex = ColumnIndexHelper.getColumnIndex("name", cursorQuery);
            int promptIndex = ColumnIndexHelper.getColumnIndex("prompt", cursorQuery);
            int sourceVideoPathsIndex = ColumnIndexHelper.getColumnIndex("sourceVideoPaths", cursorQuery);
            int stateIndex = ColumnIndexHelper.getColumnIndex("state", cursorQuery);
            int processingStageIndex = ColumnIndexHelper.getColumnIndex("processingStage", cursorQuery);
            int failureReasonIndex = ColumnIndexHelper.getColumnIndex("failureReason", cursorQuery);
            int resultClipsJsonIndex = ColumnIndexHelper.getColumnIndex("resultClipsJson", cursorQuery);
            int coverPathIndex = ColumnIndexHelper.getColumnIndex("coverPath", cursorQuery);
            int totalDurationIndex = ColumnIndexHelper.getColumnIndex("totalDuration", cursorQuery);
            int hasReadIndex = ColumnIndexHelper.getColumnIndex("hasRead", cursorQuery);
            int aigcTaskIdIndex = ColumnIndexHelper.getColumnIndex("aigcTaskId", cursorQuery);
            int cloudFunctionUsageIndex = ColumnIndexHelper.getColumnIndex("cloudFunctionUsage", cursorQuery);
            // The list is sized from the cursor's row count; an empty result gives an empty list,
            // never null.
            ArrayList<RalmeVelProjectEntity> list = new ArrayList<>(cursorQuery.getCount());
            while (cursorQuery.moveToNext()) {
                // Text columns are null-checked before reading, while the long and int columns
                // below are read without a null check.
                String projectId = cursorQuery.isNull(projectIdIndex) ? null : cursorQuery.getString(projectIdIndex);
                long createTime = cursorQuery.getLong(createTimeIndex);
                long modifiedTime = cursorQuery.getLong(modifiedTimeIndex);
                String name = cursorQuery.isNull(nameIndex) ? null : cursorQuery.getString(nameIndex);
                String prompt = cursorQuery.isNull(promptIndex) ? null : cursorQuery.getString(promptIndex);
                String sourceVideoPaths = cursorQuery.isNull(sourceVideoPathsIndex) ? null
                        : cursorQuery.getString(sourceVideoPathsIndex);
                int stateOrdinal = cursorQuery.getInt(stateIndex);
                // The state column stores the enum ordinal
                RalmeVelProjectState state = null;
                for (RalmeVelProjectState candidate : RalmeVelProjectState.values()) {
                    if (candidate.ordinal() == stateOrdinal) {
                        state = candidate;
                        break;
                    }
                }
                // An ordinal with no matching constant, such as a negative value, aborts the whole
                // call with this exception, and the finally block still closes the cursor.
                if (state == null) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                // A NULL stage column is passed on as null, leaving its mapping to the converter.
                RalmeVelProjectProcessingStage processingStage = RalmeVelProjectStageConverter.toProcessingStage(
                        cursorQuery.isNull(processingStageIndex) ? null
                                : Integer.valueOf(cursorQuery.getInt(processingStageIndex)));
                String failureReason = cursorQuery.isNull(failureReasonIndex) ? null
                        : cursorQuery.getString(failureReasonIndex);
                String resultClipsJson = cursorQuery.isNull(resultClipsJsonIndex) ? null
                        : cursorQuery.getString(resultClipsJsonIndex);
                String coverPath = cursorQuery.isNull(coverPathIndex) ? null : cursorQuery.getString(coverPathIndex);
                long totalDuration = cursorQuery.getLong(totalDurationIndex);
                // hasRead is stored as an integer: 0 gives false, and any other value, e.g. 1 or
                // 2, gives true.
                boolean hasRead = cursorQuery.getInt(hasReadIndex) != 0;
                String aigcTaskId = cursorQuery.isNull(aigcTaskIdIndex) ? null : cursorQuery.getString(aigcTaskIdIndex);
                String cloudFunctionUsageJson = cursorQuery.isNull(cloudFunctionUsageIndex) ? null
                        : cursorQuery.getString(cloudFunctionUsageIndex);
                // A NULL usage column leaves cloudFunctionUsage null without calling Gson;
                // otherwise the JSON text is parsed into CloudFunctionUsage through GsonUtils.
                CloudFunctionUsage cloudFunctionUsage = null;
                if (cloudFunctionUsageJson != null) {
                    cloudFunctionUsage = (CloudFunctionUsage) GsonUtils.INSTANCE.fromJsonNoException(cloudFunctionUsageJson, CloudFunctionUsage.class);
                }
                // Arguments must keep the entity constructor's parameter order; many of them are
                // Strings, so swapping two would still compile.
                list.add(new RalmeVelProjectEntity(projectId, createTime, modifiedTime, name, prompt, sourceVideoPaths, state, processingStage, failureReason, resultClipsJson, coverPath, totalDuration, hasRead, aigcTaskId, cloudFunctionUsage));
            }
            return list;
        } finally {
            // Closing in finally frees the cursor whether every row decoded or an exception
            // escaped.
            cursorQuery.close();
        }
    }

    /**
     * The statement is released only here, when the callable is garbage collected, so it stays
     * usable for every call before then.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
