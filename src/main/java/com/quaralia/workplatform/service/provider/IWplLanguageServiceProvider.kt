/*
 * Declares a provider that takes a language string to apply.
 */
package com.quaralia.workplatform.service.provider

import com.quaralia.platform.service.providers.base.IProvider

public interface IWplLanguageServiceProvider : IProvider {
    public fun setLocal(language: String)
}
