package com.miteria.combat_spells;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.bettercombat.logic.WeaponRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_2960;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;
import net.spell_engine.internals.SpellContainerHelper;
import net.spell_engine.internals.SpellRegistry;

/**
 * Gives weapons spells from config rules when Spell Engine finds no usable container for the held
 * stack.
 */
public class WeaponSpells {
	// Weapon info is cached per item type, read failures included; built containers are cached per
	// content type and spell list.
	private static final Map<class_1792, WeaponInfo> WEAPONS = new ConcurrentHashMap<>();
	private static final Map<String, SpellContainer> CONTAINERS = new ConcurrentHashMap<>();
	private static final WeaponInfo UNKNOWN = new WeaponInfo(null, false);

	static void clearCaches() {
		WEAPONS.clear();
		CONTAINERS.clear();
	}

	public static SpellContainer resolve(class_1799 stack, class_1657 player, SpellContainer resolved) {
		var config = CombatSpellsConfig.get();
		if (!config.enabled) {
			return null;
		}
		// The stack already has usable spells of its own, and rules only fill the gap.
		if (resolved != null && resolved.isUsable()) {
			return null;
		}
		if (stack == null || stack.method_7960() || config.rules == null) {
			return null;
		}

		CombatSpellsConfig.Rule rule = null;
		List<String> spells = List.of();
		// Looked up lazily, at most once per call, and only if a category rule is reached.
		WeaponInfo info = null;
		for (var candidate : config.rules) {
			if (candidate == null || candidate.spell_ids == null || candidate.spell_ids.isEmpty()) {
				continue;
			} else if (isRanged(candidate)) {
				// Ranged rules check only the item's type and ignore categories and handedness.
				if (!(stack.method_7909() instanceof class_1811)) {
					continue;
				}
			} else {
				if (candidate.categories == null || candidate.categories.isEmpty()) {
					continue;
				}
				if (info == null) {
					info = weaponInfo(stack);
				}
				var category = info.category();
				if (category == null || candidate.categories.stream().noneMatch(c -> c != null && c.trim().equalsIgnoreCase(category))
						|| !handednessMatches(info.twoHanded(), candidate.handedness)) {
					continue;
				}
			}
			// A weapon match alone does not end the search; at least one spell must be registered.
			var known = knownSpells(candidate.spell_ids);
			if (!known.isEmpty()) {
				rule = candidate;
				spells = known;
				break;
			}
		}
		if (rule == null) {
			return null;
		}

		var content = contentType(rule.content_type);
		if (hasSpellBook(player, content)) {
			// Merge with the equipped spell book; if the result isn't usable, fall back to the
			// weapon's own container below.
			var own = config.suppress_when_spellbook_equipped ? List.<String>of() : List.copyOf(spells);
			// An existing proxy is reused; otherwise a new proxy is built, holding the weapon's
			// spells only when they should sit beside the book's.
			var proxy = resolved != null && resolved.is_proxy ? resolved : new SpellContainer(content, true, null, 0, own);
			var merged = SpellContainerHelper.getEquipped(proxy, player);
			if (merged != null && merged.isUsable()) {
				return merged;
			}
		}
		// For example "ARCHERY|archers:power_shot,archers:barrage". The same spells in another
		// order get their own entry.
		var key = content.name() + "|" + String.join(",", spells);
		// Effectively final copy for the lambda.
		List<String> containerSpells = spells;
		// Cached containers are shared by every caller with the same key.
		return CONTAINERS.computeIfAbsent(key, k -> new SpellContainer(content, false, null, 0, List.copyOf(containerSpells)));
	}

	private static boolean isRanged(CombatSpellsConfig.Rule rule) {
		return rule.match != null && rule.match.trim().toUpperCase(Locale.ROOT).equals("RANGED_WEAPON");
	}

	// Two-handed isn't its own Better Combat category value - it's a flag on the weapon's attributes.
	private static boolean handednessMatches(boolean twoHanded, String handedness) {
		if (handedness == null) {
			return true;
		}
		return switch (handedness.trim().toUpperCase(Locale.ROOT)) {
			case "ONE_HANDED" -> !twoHanded;
			case "TWO_HANDED" -> twoHanded;
			default -> true;
		};
	}

	// Skips ids that aren't registered spells; returns the given list itself when all of them are known.
	private static List<String> knownSpells(List<String> ids) {
		List<String> known = null;
		for (int i = 0; i < ids.size(); i++) {
			var id = ids.get(i);
			var spellId = id == null ? null : class_2960.method_12829(id);
			if (spellId != null && SpellRegistry.all().containsKey(spellId)) {
				if (known != null) {
					known.add(id);
				}
			} else if (known == null) {
				// Copies on the first bad id only. For example, [a, bad, c] gives [a, c].
				known = new ArrayList<>(ids.subList(0, i));
			}
		}
		// The caller copies the list before storing it, so returning the input list is harmless.
		return known == null ? ids : known;
	}

	// Stack overrides are not covered by a by-item cache (the same item can be a weapon with stats in
	// one stack and not in another), so any stack that carries a weapon_attributes nbt is read directly.
	private static WeaponInfo weaponInfo(class_1799 stack) {
		var nbt = stack.method_7969();
		if (nbt != null && nbt.method_10545("weapon_attributes")) {
			return readWeaponInfo(stack);
		}
		// Get-then-put is not atomic, but a race only reads the same item twice.
		var cached = WEAPONS.get(stack.method_7909());
		if (cached == null) {
			cached = readWeaponInfo(stack);
			WEAPONS.put(stack.method_7909(), cached);
		}
		return cached;
	}

	private static WeaponInfo readWeaponInfo(class_1799 stack) {
		try {
			var attributes = WeaponRegistry.getAttributes(stack);
			if (attributes == null) {
				return UNKNOWN;
			}
			return new WeaponInfo(attributes.category(), attributes.isTwoHanded());
		} catch (Throwable ignored) {
			// reading the attributes failed - treat it as an unknown weapon
			return UNKNOWN;
		}
	}

	private static boolean hasSpellBook(class_1657 player, SpellContainer.ContentType content) {
		if (player == null) {
			return false;
		}
		// The offhand counts only when Spell Engine allows spell books there.
		if (SpellEngineMod.config != null && SpellEngineMod.config.spell_book_offhand) {
			if (isSpellBook(player.method_6079(), content)) {
				return true;
			}
		}
		try {
			// Any Trinkets failure is treated as no spell book.
			return TrinketsCompat.isEnabled() && isSpellBook(TrinketsCompat.getSpellBookStack(player), content);
		} catch (Throwable ignored) {
			return false;
		}
	}

	private static boolean isSpellBook(class_1799 stack, SpellContainer.ContentType content) {
		if (stack == null || stack.method_7960()) {
			return false;
		}
		var container = SpellContainerHelper.containerFromItemStack(stack);
		// Proxies and books of another content type do not count.
		return container != null
				&& !container.is_proxy
				&& container.isUsable()
				&& container.content == content;
	}

	private static SpellContainer.ContentType contentType(String value) {
		if (value != null) {
			try {
				return SpellContainer.ContentType.valueOf(value.trim().toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException ignored) {
				// unknown value in config - fall through to MAGIC below
			}
		}
		return SpellContainer.ContentType.MAGIC;
	}

	private record WeaponInfo(String category, boolean twoHanded) {}
}
