/*
 * Registers the config at startup and wipes the WeaponSpells caches whenever a data pack reload
 * ends, so weapon data is rebuilt lazily on the next lookup.
 */
package com.miteria.combat_spells;

import elocindev.necronomicon.api.config.v1.NecConfigAPI;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

public class CombatSpells implements ModInitializer {
	public static final String MOD_ID = "combat_spells";

	@Override
	public void onInitialize() {
		NecConfigAPI.registerConfig(CombatSpellsConfig.class);

		// The success flag is ignored, so caches are cleared even after a failed reload.
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> invalidate());
	}

	public static void invalidate() {
		WeaponSpells.clearCaches();
	}
}
