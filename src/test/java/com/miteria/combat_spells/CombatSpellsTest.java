/*
 * Runs the combat_spells mod end to end through the example Game host. Before each test the config
 * file is deleted, the spell registry is emptied and Spell Engine's offhand book option is turned
 * off. The mod is then reloaded, so it writes a fresh default config, and four spell ids are
 * registered. Each check holds a weapon through game.play and compares its line, "word: CONTENT
 * [ids]" or "word: none", with the expected spells. config() rewrites the file and reloads, and
 * tests set up books, assigned containers and changed weapon attributes by editing the stubs'
 * static maps directly.
 */
package com.miteria.combat_spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import example.Game;
import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.spell_engine.SpellEngineMod;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;
import net.spell_engine.internals.SpellContainerHelper;
import net.spell_engine.internals.SpellRegistry;

// Goes through the mod as the example host loads it; config/ lies in the build's output folder.
class CombatSpellsTest {
	private static final Path CONFIG = Path.of(CombatSpellsConfig.getFile());
	private final Game game = new Game();

	@BeforeEach
	void newGame() throws Exception {
		// Without the file, the next load writes the defaults again, so an edited config from an
		// earlier test does not carry over into this one.
		Files.deleteIfExists(CONFIG);
		// The registry is static and outlives each test, so clearing it first leaves exactly the
		// four ids below registered.
		SpellRegistry.all().clear();
		// Reset here because anOffhandBookCountsOnlyWhereSpellEngineAllowsIt sets it to true.
		SpellEngineMod.config.spell_book_offhand = false;
		Game.load();
		game.play("spells=rogues:throw,rogues:charge,archers:power_shot,wizards:fireball");
	}

	/**
	 * The reload after the write is what lets the mod see the new file; writing alone changes
	 * nothing that play reports.
	 */
	private void config(String json) throws Exception {
		Files.writeString(CONFIG, json);
		Game.load();
	}

	@Test
	void loadingWritesTheConfigWithCommentsAndDefaults() throws Exception {
		var text = Files.readString(CONFIG);
		assertTrue(text.contains("// Turns the whole mod on or off\n\t\"enabled\": true"), text);
		assertTrue(text.contains("\"suppress_when_spellbook_equipped\": true"), text);
	}

	@Test
	void weaponsWithoutUsableSpellsGetTheFirstMatchingRule() throws Exception {
		assertEquals("dagger: MAGIC [rogues:throw]", game.play("dagger"));
		assertEquals("sword: MAGIC [rogues:charge]", game.play("sword"));
		// Only the handedness differs from the sword above, so the default sword rule is expected
		// to skip two-handed weapons.
		assertEquals("sword+two_handed: none", game.play("sword+two_handed"));
		// archers:barrage isn't registered.
		assertEquals("crossbow: ARCHERY [archers:power_shot]", game.play("crossbow"));
		// A stack's own weapon_attributes count before its item's.
		var nbt = new class_2487();
		// The stub parses this JSON with Gson and prefers it over the item's registered sword
		// attributes.
		nbt.values.put("weapon_attributes", "{\"category\": \"dagger\", \"two_handed\": true}");
		// The stack counts as a dagger, and the dagger rule is expected to ignore two_handed,
		// which gives rogues:throw rather than none.
		assertEquals("MAGIC [rogues:throw]", game.spells(new class_1799(game.item("sword"), nbt)));
		// The nbt belongs only to that one stack, so a plain sword still gets rogues:charge.
		assertEquals("sword: MAGIC [rogues:charge]", game.play("sword"));
		// The sword now has its own container with spells, so it is expected to keep fireball
		// instead of the rule's charge.
		SpellContainerHelper.assigned.put(game.item("sword"), new SpellContainer(SpellContainer.ContentType.MAGIC, false, null, 0, List.of("wizards:fireball")));
		assertEquals("sword: MAGIC [wizards:fireball]", game.play("sword"));
	}

	@Test
	void anEditedConfigIsReadBackAndItsRulesApply() throws Exception {
		// Unknown spells are skipped, left-out keys keep their defaults, unknown words fall back.
		config("""
				{ // edited
				"rules": [{"categories": ["dagger"], "spell_ids": ["rogues:missing", "Not An Id"]},
					{"categories": [" Dagger ", "axe"], "spell_ids": ["rogues:missing", "rogues:charge", "rogues:throw"]},
					{"match": " ranged_weapon ", "spell_ids": ["archers:power_shot"], "content_type": " archery "},
					{"match": "melee", "categories": ["sword"], "handedness": " two_handed ", "spell_ids": ["rogues:charge"], "content_type": "staff"}]}""");
		// The first rule has only an unregistered id and "Not An Id", which method_12829 rejects,
		// so no spell is left and dagger falls through to the second rule. There " Dagger " is
		// expected to match after trimming and case folding, and rogues:missing is dropped while
		// charge and throw keep their order.
		assertEquals("dagger: MAGIC [rogues:charge, rogues:throw]", game.play("dagger"));
		// The second rule sets no handedness, so a two-handed axe matches it too.
		assertEquals("axe+two_handed: MAGIC [rogues:charge, rogues:throw]", game.play("axe+two_handed"));
		assertEquals("bow: ARCHERY [archers:power_shot]", game.play("bow"));
		// The unknown content type "staff" is expected to fall back to MAGIC.
		assertEquals("sword+two_handed: MAGIC [rogues:charge]", game.play("sword+two_handed"));
		// The file's rules replace the defaults, and the only sword rule needs a two-handed
		// weapon, so a one-handed sword matches nothing.
		assertEquals("sword: none", game.play("sword"));
		config("{\"enabled\": false}");
		assertEquals("dagger: none", game.play("dagger"));
	}

	@Test
	void anEquippedSpellBookSuppressesOrJoinsTheWeaponsSpells() throws Exception {
		game.play("book=wizards:fireball");
		// With suppression on by default, the dagger's own rogues:throw is dropped and only the
		// book's spell remains.
		assertEquals("dagger: MAGIC [wizards:fireball]", game.play("dagger"));
		// A MAGIC book does not count for an ARCHERY rule.
		assertEquals("bow: ARCHERY [archers:power_shot]", game.play("bow"));
		config("{\"suppress_when_spellbook_equipped\": false}");
		// With suppression off, the rule's spell comes first and the book's follows, as
		// getEquipped merges them in that order.
		assertEquals("dagger: MAGIC [rogues:throw, wizards:fireball]", game.play("dagger"));
	}

	@Test
	void anOffhandBookCountsOnlyWhereSpellEngineAllowsIt() throws Exception {
		game.play("book=wizards:fireball");
		// remove empties the trinket slot and hands its stack to the offhand, so the offhand is
		// the only place the book can be found.
		game.player.offhand = TrinketsCompat.spellBookSlots.remove(game.player);
		// The offhand is not read while spell_book_offhand is false, and the slot is empty, so no
		// book joins.
		assertEquals("dagger: MAGIC [rogues:throw]", game.play("dagger"));
		SpellEngineMod.config.spell_book_offhand = true;
		assertEquals("dagger: MAGIC [wizards:fireball]", game.play("dagger"));
	}

	// A weapon whose attributes changed keeps its cached category until the event fires.
	private void assertWeaponDataIsReadAnewAfter(Runnable event) throws Exception {
		// A new Game makes a new sword item, so the second call in
		// joiningAndLeavingAWorldClearTheCaches cannot reuse an entry the first call cached.
		var game = new Game();
		assertEquals("sword: MAGIC [rogues:charge]", game.play("sword"));
		WeaponRegistry.registered.put(game.item("sword"), new WeaponRegistry.Attributes("dagger", false));
		// The data changed but no event has fired yet, so the old category still applies.
		assertEquals("sword: MAGIC [rogues:charge]", game.play("sword"));
		event.run();
		assertEquals("sword: MAGIC [rogues:throw]", game.play("sword"));
	}

	@Test
	void aDataPackReloadRereadsWeaponAttributes() throws Exception {
		// The stub events accept null for every argument, so the mod's listeners must not need
		// them here.
		assertWeaponDataIsReadAnewAfter(() -> ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(null, null, false));
	}

	@Test
	void joiningAndLeavingAWorldClearTheCaches() throws Exception {
		assertWeaponDataIsReadAnewAfter(() -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, null));
		assertWeaponDataIsReadAnewAfter(() -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, null));
	}
}
