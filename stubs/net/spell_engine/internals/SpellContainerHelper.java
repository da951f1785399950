// Small working replacement for Spell Engine's SpellContainerHelper.
package net.spell_engine.internals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;

public class SpellContainerHelper {
	public static final Map<class_1792, SpellContainer> assigned = new HashMap<>();

	public static SpellContainer containerFromItemStack(class_1799 stack) {
		return stack == null || stack.method_7960() ? null : assigned.get(stack.method_7909());
	}

	// The mixin's target: the held stack's container, a proxy resolved.
	public static SpellContainer getEquipped(class_1799 stack, class_1657 player) {
		var container = containerFromItemStack(stack);
		return container != null && container.is_proxy ? getEquipped(container, player) : container;
	}

	// The proxy's spells, then those of the equipped book of its content type, without repeats.
	public static SpellContainer getEquipped(SpellContainer proxy, class_1657 player) {
		var spells = new LinkedHashSet<>(proxy.spell_ids);
		var book = SpellEngineMod.config.spell_book_offhand ? book(player.method_6079(), proxy.content) : null;
		// In this stub isEnabled always returns true, so the Trinkets slot is always checked,
		// unlike Spell Engine, where it depends on Trinkets being installed.
		if (book == null && TrinketsCompat.isEnabled()) {
			book = book(TrinketsCompat.getSpellBookStack(player), proxy.content);
		}
		if (book != null) {
			spells.addAll(book.spell_ids);
		}
		return new SpellContainer(proxy.content, false, proxy.pool, proxy.max_spell_count, new ArrayList<>(spells));
	}

	private static SpellContainer book(class_1799 stack, SpellContainer.ContentType content) {
		var container = containerFromItemStack(stack);
		return container != null && !container.is_proxy && container.content == content ? container : null;
	}
}
