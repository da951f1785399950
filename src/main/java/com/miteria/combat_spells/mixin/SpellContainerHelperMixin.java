/*
 * Hooks the return of Spell Engine's stack-based getEquipped so WeaponSpells can swap in weapon
 * spells; when resolve returns null the original result stands, which happens unless the mod is
 * enabled, the stack's own container is missing or unusable, and a rule matches.
 */
package com.miteria.combat_spells.mixin;

import com.miteria.combat_spells.WeaponSpells;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellContainerHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpellContainerHelper.class)
public abstract class SpellContainerHelperMixin {
	@Inject(method = "getEquipped(Lnet/minecraft/class_1799;Lnet/minecraft/class_1657;)Lnet/spell_engine/api/spell/SpellContainer;",
			at = @At("RETURN"),
			cancellable = true)
	private static void combat_spells$addWeaponSpells(class_1799 stack, class_1657 player, CallbackInfoReturnable<SpellContainer> cir) {
		// The getEquipped call made inside resolve is the container overload, not this stack
		// descriptor, so it does not reenter this hook.
		var replacement = WeaponSpells.resolve(stack, player, cir.getReturnValue());
		if (replacement != null) {
			cir.setReturnValue(replacement);
		}
	}
}
