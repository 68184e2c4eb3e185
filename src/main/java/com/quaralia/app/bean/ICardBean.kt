/*
 * A card item that shows an icon URL, a title and an id.
 */
package com.quaralia.app.bean

import java.io.Serializable

interface ICardBean : Serializable {
    val iconurl: String

    val title: String

    val id: String
}
