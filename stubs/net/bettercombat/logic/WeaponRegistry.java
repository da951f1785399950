// Small working replacement for Better Combat's weapon attribute registry.
package net.bettercombat.logic;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class WeaponRegistry {
	// What data packs give each item.
	public static final Map<class_1792, Attributes> registered = new HashMap<>();

	// A stack's own weapon_attributes (JSON) count before its item's; null for a non-weapon.
	public static Attributes getAttributes(class_1799 stack) {
		var nbt = stack.method_7969();
		if (nbt != null && nbt.method_10545("weapon_attributes")) {
			return new Gson().fromJson(nbt.values.get("weapon_attributes"), Attributes.class);
		}
		return registered.get(stack.method_7909());
	}

	public record Attributes(String category, boolean two_handed) {
		public boolean isTwoHanded() {
			return two_handed;
		}
	}
}
