/*
 * Declares string encryption and decryption driven by the same Int and String-array security pair.
 * Each has an overload that adds an Int isForceByLocal argument, and every result is nullable.
 */
package com.quaralia.ec.ecservice

import com.quaralia.ec.ecservice.base.IECServiceProvider

interface IECInternalSecurityProvider : IECServiceProvider {
    fun encrypt(clearText: String, param: Pair<Int, Array<String>>?): String?
    fun encrypt(clearText: String, param: Pair<Int, Array<String>>?, isForceByLocal: Int): String?
    fun decrypt(secretText: String, param: Pair<Int, Array<String>>?): String?
    fun decrypt(secretText: String, param: Pair<Int, Array<String>>?, isForceByLocal: Int): String?
}
