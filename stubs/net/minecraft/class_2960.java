// Stand-in for Minecraft's Identifier (host, plain).
package net.minecraft;

public record class_2960(String namespace, String path) {
	// "namespace:path", minecraft when there is no colon; null when a character is not allowed.
	public static class_2960 method_12829(String id) {
		var colon = id.indexOf(':');
		var namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
		var path = id.substring(colon + 1);
		return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_.\\-/]+") ? new class_2960(namespace, path) : null;
	}
}
