/*
 * Registers the two plugin actions, server and local operations, under the names callers use to
 * reach them.
 */
package com.quaralia.message.plugin;

import com.quaralia.plugin.PluginProvider;

public class MessageProvider extends PluginProvider {
	@Override
	protected void registerActions() {

		registerAction("serverOperation", new RxServerOperationAction());
		registerAction("localOperation", new LocalOperationAction());

	}
}
