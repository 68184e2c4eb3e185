/*
 * Names of local key-value stores for configuration and crash data.
 */
package com.quaralia.constants

object LocalKVConstants {

    const val KV_CONFIG = "config"

    const val KV_CRASH = "crash"

}
