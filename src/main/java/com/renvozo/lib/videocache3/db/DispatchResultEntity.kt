package com.renvozo.lib.videocache3.db

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "dispatch_result")
data class DispatchResultEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "bean_json")
    var beanJson: String?
)
