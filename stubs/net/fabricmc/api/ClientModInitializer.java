// Stand-in for Fabric Loader's "client" entrypoint type (host, plain).
package net.fabricmc.api;

public interface ClientModInitializer {
	void onInitializeClient();
}
