/*
 * Supplies ECWebViewModel's class object whenever the provider is invoked.
 */
package com.quaralia.ec.view

internal object ECWebViewModelClassProvider : ECViewModelClassProvider<ECWebViewModel> {

    override fun invoke() = ECWebViewModel::class.java
}
