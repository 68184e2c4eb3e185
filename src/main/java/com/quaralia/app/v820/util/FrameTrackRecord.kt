/*
 * Holds one process-wide callback that takes a frame name and a frame time; registering replaces
 * any previous one, and release() sets it back to null.
 */
package com.quaralia.app.v820.util

object FrameTrackRecord {

    private var consumerRecord: ((frameName: String, frameTime: String) -> Unit)? = null


    fun getConsumerRecord(): ((frameName: String, frameTime: String) -> Unit)? {
        return consumerRecord
    }


    fun registerLogDeal(consumer: ((frameName: String?, frameTime: String?) -> Unit)?) {
        consumerRecord = consumer
    }

    fun release() {
        consumerRecord = null
    }
}
