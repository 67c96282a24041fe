/*
 * Reads and writes rows of the duffle_popup table for DufflePopEntity through Room. insertAll
 * hands a list to the insertion adapter inside one transaction. loadAllFlow builds each entity
 * column by column from a query cursor, decodes the two JSON columns back into objects, and
 * re-runs that query whenever Room reports that the table changed. Both methods work on the single
 * database given to the constructor.
 */
package com.lormeren.video.data.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.database.entity.PopupConfig
import com.lormeren.video.data.database.entity.Trigger
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class DufflePopDaoImpl(
    database: BvDatabase,
) : DufflePopListDao {
    public val __db: RoomDatabase

    public val __insertionAdapterOfDufflePopEntity: DufflePopInsertAdapter

    public val __updateAdapterOfDufflePopEntity: DufflePopUpdateAdapter

    init {
        this.__db = database

        this.__insertionAdapterOfDufflePopEntity = DufflePopInsertAdapter(database)

        DufflePopDeletionAdapter(database)

        this.__updateAdapterOfDufflePopEntity = DufflePopUpdateAdapter(database)

        DufflePopDeleteAllStatement(database)
    }

    public override fun insertAll(info: List<DufflePopEntity>) {
        // This is a blocking call, and Room rejects it when it is made from a coroutine that holds
        // a suspending transaction, before any transaction is begun here.
        __db.assertNotSuspendingTransaction()
        // All rows are written in one transaction, so a failure part way leaves none of them
        // applied. A row whose rid is stored already replaces the stored one.
        __db.beginTransaction()
        try {
            __insertionAdapterOfDufflePopEntity.insert(info)
            __db.setTransactionSuccessful()
        } finally {
            // Runs on both paths, so the transaction is closed even when insert throws.
            __db.endTransaction()
        }
    }

    public override fun loadAllFlow(): Flow<List<DufflePopEntity>> {
        // popup_config and trigger hold the JSON the adapters write; re-queried on every change.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("duffle_popup")) {
            val statement = RoomSQLiteQuery.acquire("select * from duffle_popup", 0)
            val cursor = __db.query(statement, null)
            try {
                // Sized to the cursor's row count so the list does not grow while rows are added.
                // An empty table gives an empty list.
                val list = ArrayList<DufflePopEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    // Column indexes are looked up by name for each row, so the column order in
                    // the table does not matter. A missing column throws IllegalArgumentException.
                    fun int(name: String) = cursor.getInt(cursor.getColumnIndexOrThrow(name))
                    fun text(name: String) = cursor.getString(cursor.getColumnIndexOrThrow(name))
                    // lastAppear is stored as an integer, so any non-zero value reads as true.
                    // Malformed JSON in popup_config or trigger makes decodeFromString throw, and
                    // that error reaches the flow's collector.
                    list.add(
                        DufflePopEntity(
                            abcode = int("abcode"),
                            created_at = int("created_at"),
                            device_level = int("device_level"),
                            ended_at = int("ended_at"),
                            feature_name = text("feature_name"),
                            feedback_guidance = int("feedback_guidance"),
                            free_feature_type = int("free_feature_type"),
                            free_num = int("free_num"),
                            free_num_cycle = int("free_num_cycle"),
                            number = int("number"),
                            popup_config = Json.decodeFromString(Json.serializersModule.serializer<PopupConfig>(), text("popup_config")),
                            popup_type = int("popup_type"),
                            rid = text("rid"),
                            trigger = Json.decodeFromString(Json.serializersModule.serializer<Trigger>(), text("trigger")),
                            trigger_type = int("trigger_type"),
                            updated_at = int("updated_at"),
                            sub_status = int("sub_status"),
                            user_status = int("user_status"),
                            weight = int("weight"),
                            lastAppear = int("lastAppear") != 0,
                            popCount = int("popCount"),
                        )
                    )
                }
                list
            } finally {
                cursor.close()
                // Returns the statement to Room's shared pool for reuse, so it must not be used
                // after this.
                statement.release()
            }
        }
    }
}
