// Stand-in for Fabric API's ClientPlayConnectionEvents (host, plain).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) ->
			listeners.forEach(listener -> listener.onPlayReady(handler, sender, client)));
	public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) ->
			listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

	/**
	 * Fabric API types these parameters as the network handler, packet sender and client, not
	 * Object.
	 */
	public interface Join {
		void onPlayReady(Object handler, Object sender, Object client);
	}

	public interface Disconnect {
		void onPlayDisconnect(Object handler, Object client);
	}
}
