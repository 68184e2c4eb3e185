/*
 * Service contract that exposes an androidx FileProvider instance, which may be null.
 */
package com.quaralia.core.util.service

import androidx.core.content.FileProvider

import com.quaralia.platform.service.providers.base.IProvider

interface IFileProvider : IProvider {

    fun getFileProvider(): FileProvider?

}
