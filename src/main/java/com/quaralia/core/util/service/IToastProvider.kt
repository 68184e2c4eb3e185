/*
 * Service contract for toasts: a Boolean show check and a display call that accepts a nullable
 * message.
 */
package com.quaralia.core.util.service

import android.app.Application

import com.quaralia.platform.service.providers.base.IProvider

interface IToastProvider : IProvider {

    fun showToast(): Boolean

    fun toast(app: Application, message: String?, duration: Int)

}
