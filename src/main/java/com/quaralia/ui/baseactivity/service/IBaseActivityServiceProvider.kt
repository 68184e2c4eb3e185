/*
 * Provider contract that takes a base context and returns the context an activity should attach.
 */
package com.quaralia.ui.baseactivity.service

import android.content.Context

import com.quaralia.platform.service.providers.base.IProvider

interface IBaseActivityServiceProvider : IProvider  {

    fun attachBaseContext(context: Context): Context
}
