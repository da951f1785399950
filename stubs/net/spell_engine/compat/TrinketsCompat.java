// Small working replacement for Spell Engine's Trinkets support: each player's spell book slot.
package net.spell_engine.compat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class TrinketsCompat {
	public static final Map<class_1657, class_1799> spellBookSlots = new HashMap<>();

	public static boolean isEnabled() {
		return true;
	}

	public static class_1799 getSpellBookStack(class_1657 player) {
		return spellBookSlots.get(player);
	}
}
