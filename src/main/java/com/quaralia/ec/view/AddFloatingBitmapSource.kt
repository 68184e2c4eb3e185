/*
 * Builds a cold single-value flow that supplies the icon bitmap for a floating window; nothing is
 * decoded until the flow is collected.
 */
package com.quaralia.ec.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.delegators.ECThirdLibDelegatorRegister

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun addFloatingBitmapSource(
    icon: String?,
    fragment: ECWebFragment
): Flow<Bitmap?> {
    return flow {
        emit(
                if (icon == null) {
                    BitmapFactory.decodeResource(fragment.resources, R.drawable.ec_logo_grey)
                } else {
                    // Emits null when no image delegator is registered, so collectors must accept
                    // a null bitmap.
                    ECThirdLibDelegatorRegister.imageDelegator?.convertBitmap(
                            EpointUtil.getApplication(),
                            icon
                    )
                }
        )
    }
}
