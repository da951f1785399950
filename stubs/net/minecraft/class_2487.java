// Stand-in for Minecraft's NbtCompound (host, plain): string values by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
	public final Map<String, String> values = new HashMap<>();

	public boolean method_10545(String key) {
		return values.containsKey(key);
	}
}
