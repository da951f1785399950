/*
 * Holds the mod's settings, which the Necronomicon config API loads into INSTANCE, while get()
 * falls back to a default-built object as long as INSTANCE is null, so callers never receive null.
 * WeaponSpells.resolve walks the rules list in order, and each Rule keeps its fields as plain
 * strings that the resolver trims and upper-cases before comparing them.
 */
package com.miteria.combat_spells;

import elocindev.necronomicon.api.config.v1.NecConfigAPI;
import elocindev.necronomicon.config.Comment;
import elocindev.necronomicon.config.Comments;
import elocindev.necronomicon.config.NecConfig;

import java.util.List;

public class CombatSpellsConfig {
	private static final CombatSpellsConfig DEFAULTS = new CombatSpellsConfig();

	public static String getFile() {
		return NecConfigAPI.getFile(CombatSpells.MOD_ID + ".json5");
	}

	public static CombatSpellsConfig get() {
		return INSTANCE != null ? INSTANCE : DEFAULTS;
	}

	@NecConfig
	public static CombatSpellsConfig INSTANCE;

	@Comment("Turns the whole mod on or off")
	public boolean enabled = true;

	@Comments({
		@Comment("True: an equipped spell book replaces the weapon's spells"),
		@Comment("False: the weapon's spells show up next to the spell book's")
	})
	public boolean suppress_when_spellbook_equipped = true;

	@Comments({
		@Comment("Checked top to bottom, the first rule that matches the weapon wins."),
		@Comment("  match        - BETTER_COMBAT_CATEGORY or RANGED_WEAPON (bows, crossbows and modded ones)"),
		@Comment("  categories   - Better Combat categories, only used by BETTER_COMBAT_CATEGORY"),
		@Comment("  handedness   - ANY, ONE_HANDED or TWO_HANDED, only used by BETTER_COMBAT_CATEGORY"),
		@Comment("  spell_ids    - the spells the weapon gets, ones that don't exist are skipped"),
		@Comment("  content_type - MAGIC or ARCHERY, use ARCHERY for bows and crossbows")
	})
	public List<Rule> rules = List.of(
			new Rule("BETTER_COMBAT_CATEGORY", List.of("dagger"), "ANY", List.of("rogues:throw"), "MAGIC"),
			new Rule("BETTER_COMBAT_CATEGORY", List.of("sword"), "ONE_HANDED", List.of("rogues:charge"), "MAGIC"),
			new Rule("RANGED_WEAPON", List.of(), "ANY", List.of("archers:power_shot", "archers:barrage"), "ARCHERY")
	);

	/**
	 * The resolver skips a rule whose spell_ids is null or empty, or a category rule whose
	 * categories are null or empty, and any match value other than RANGED_WEAPON counts as a
	 * category match.
	 */
	public static class Rule {
		public String match = "BETTER_COMBAT_CATEGORY";
		public List<String> categories = List.of();
		/**
		 * Any value besides ONE_HANDED or TWO_HANDED, null included, matches every weapon.
		 */
		public String handedness = "ANY";
		public List<String> spell_ids = List.of();
		public String content_type = "MAGIC";

		/**
		 * Leaves every field at its initializer default.
		 */
		public Rule() {}

		public Rule(String match, List<String> categories, String handedness, List<String> spell_ids, String content_type) {
			this.match = match;
			this.categories = categories;
			this.handedness = handedness;
			this.spell_ids = spell_ids;
			this.content_type = content_type;
		}
	}
}
