package com.miteria.combat_spells.client;

import com.miteria.combat_spells.CombatSpells;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class CombatSpellsClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Cached weapon data is cleared when joining or leaving a world and rebuilt lazily on the next resolve.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> CombatSpells.invalidate());
		// Leaving clears too, so one server's weapon data is never used on the next.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CombatSpells.invalidate());
	}
}
