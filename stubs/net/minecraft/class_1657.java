// Stand-in for Minecraft's PlayerEntity (host, plain).
package net.minecraft;

public class class_1657 {
	public class_1799 offhand;

	public class_1799 method_6079() {
		return offhand;
	}
}
