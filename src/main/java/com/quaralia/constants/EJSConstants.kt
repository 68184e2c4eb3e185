/*
 * String keys used to pass talk, OU, result and group data.
 */
package com.quaralia.constants

object EJSConstants {

    const val INTENT_KEY_TALK_DATA = "roomData"

    const val INTENT_KEY_OU_DATA = "ouData"

    const val INTENT_KEY_RESULT_DATA = "resultData"

    const val INTENT_KEY_GROUP_DATA = "groupData"
}
