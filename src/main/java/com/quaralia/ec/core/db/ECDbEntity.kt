/*
 * One table row: a string primary key and a nullable string value.
 */
package com.quaralia.ec.core.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ECDbEntity(
    @PrimaryKey
    var key: String,
    var value: String?
)
