/*
 * Receives activity results, where the data intent may be null.
 */
package com.quaralia.ec.view

import android.content.Intent

interface IECApiActivityResultCallable {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
