/*
 * Parameterless callback delegating to the fragment's showH5MoreTools when invoked.
 */
package com.quaralia.ec.view

internal class ShowH5MoreToolsAction(private val fragment: ECWebFragment) : () -> Unit {

    override fun invoke() = fragment.showH5MoreTools()
}
