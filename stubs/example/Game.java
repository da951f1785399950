// The example host: loads the mod as Fabric Loader does, then plays the game from its arguments.
package example;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.compat.TrinketsCompat;
import net.spell_engine.internals.SpellContainerHelper;
import net.spell_engine.internals.SpellRegistry;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Game {
	private static final String TARGET = "getEquipped"
			+ MethodType.methodType(SpellContainer.class, class_1799.class, class_1657.class).toMethodDescriptorString();
	private static final List<Method> HANDLERS = new ArrayList<>();

	public final class_1657 player = new class_1657();
	private final Map<String, class_1792> items = new HashMap<>();

	public static void main(String[] args) throws Exception {
		load();
		var game = new Game();
		for (var arg : args) {
			var line = game.play(arg);
			if (line != null) {
				System.out.println(line);
			}
		}
	}

	// As the game and its data packs: spells, a spell book, or a held item and its spells.
	public String play(String arg) throws Exception {
		var ids = List.of(arg.substring(arg.indexOf('=') + 1).split(","));
		if (arg.startsWith("spells=")) {
			ids.forEach(id -> SpellRegistry.all().put(class_2960.method_12829(id), id));
		} else if (arg.startsWith("book=")) {
			var book = new class_1792();
			SpellContainerHelper.assigned.put(book, new SpellContainer(SpellContainer.ContentType.MAGIC, false, null, 0, ids));
			TrinketsCompat.spellBookSlots.put(player, new class_1799(book, null));
		} else {
			return arg + ": " + spells(new class_1799(item(arg), null));
		}
		return null;
	}

	// Spell Engine's getEquipped as the mixins change it.
	public String spells(class_1799 stack) throws Exception {
		var result = SpellContainerHelper.getEquipped(stack, player);
		// Mixin weaves a handler into the target method's bytecode, while here each matching
		// handler runs by reflection on the finished result. The handlers run one after another in
		// the order the mixin configs and getDeclaredMethods list them, and that method order is
		// unspecified. Only @Inject handlers at RETURN on getEquipped(class_1799, class_1657) run.
		for (var handler : HANDLERS) {
			var callback = new CallbackInfoReturnable<>("getEquipped", true, result);
			handler.invoke(null, stack, player, callback);
			result = callback.getReturnValue();
		}
		return result == null ? "none" : result.content + " " + result.spell_ids;
	}

	// As Fabric Loader: the main and client entrypoints, then the mixins' handlers at getEquipped's return.
	public static void load() throws Exception {
		var mod = read("fabric.mod.json");
		var entrypoints = mod.getAsJsonObject("entrypoints");
		// Fabric Loader runs each entrypoint once per launch, but every load() call here runs all
		// of them again.
		for (var name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(name)).onInitialize();
		}
		for (var name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(name)).onInitializeClient();
		}
		HANDLERS.clear();
		for (var file : mod.getAsJsonArray("mixins")) {
			var config = read(file.getAsString());
			for (var name : config.getAsJsonArray("mixins")) {
				var mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
				for (var method : mixin.getDeclaredMethods()) {
					var inject = method.getAnnotation(Inject.class);
					if (inject != null && Arrays.asList(inject.method()).contains(TARGET)
							&& Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("RETURN"))) {
						method.setAccessible(true);
						HANDLERS.add(method);
					}
				}
			}
		}
	}

	// bow and crossbow are ranged weapons; CATEGORY or CATEGORY+two_handed a melee weapon with those attributes.
	public class_1792 item(String word) {
		return items.computeIfAbsent(word, key -> {
			if (key.equals("bow") || key.equals("crossbow")) {
				return new class_1811();
			}
			var item = new class_1792();
			WeaponRegistry.registered.put(item, new WeaponRegistry.Attributes(key.split("\\+")[0], key.endsWith("+two_handed")));
			return item;
		});
	}

	private static JsonObject read(String resource) throws Exception {
		return JsonParser.parseString(new String(Game.class.getResourceAsStream("/" + resource).readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static Object create(JsonElement name) throws Exception {
		return Class.forName(name.getAsString()).getConstructor().newInstance();
	}
}
