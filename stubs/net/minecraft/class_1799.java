// Stand-in for Minecraft's ItemStack (host, plain): an item and an optional nbt.
package net.minecraft;

public record class_1799(class_1792 item, class_2487 nbt) {
	public boolean method_7960() {
		return item == null;
	}

	public class_1792 method_7909() {
		return item;
	}

	public class_2487 method_7969() {
		return nbt;
	}
}
