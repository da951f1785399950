// Stand-in for Fabric API's ServerLifecycleEvents (host, plain).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ServerLifecycleEvents {
	public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners -> (server, resources, success) ->
			listeners.forEach(listener -> listener.endDataPackReload(server, resources, success)));

	/**
	 * Fabric API types server as MinecraftServer, not Object.
	 */
	public interface EndDataPackReload {
		void endDataPackReload(Object server, Object resourceManager, boolean success);
	}
}
