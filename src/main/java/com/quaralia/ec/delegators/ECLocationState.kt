/*
 * Location states exposed by IECLocationDelegator's live data: starting or stopping.
 */
package com.quaralia.ec.delegators

/**
 * 定位状态。
 */
enum class ECLocationState {
    STARTING, STOPPING
}
