// Small working replacement for Spell Engine's SpellRegistry: the spells data packs registered.
package net.spell_engine.internals;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public class SpellRegistry {
	private static final Map<class_2960, Object> SPELLS = new HashMap<>();

	public static Map<class_2960, Object> all() {
		return SPELLS;
	}
}
