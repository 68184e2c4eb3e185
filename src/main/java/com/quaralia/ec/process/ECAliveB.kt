/*
 * Returns this activity's fully qualified class name as its alive process name.
 */
package com.quaralia.ec.process

class ECAliveB : ECKeepAliveActivity() {

    override fun provideAliveProcessName(): String = ECAliveB::class.java.name
}
