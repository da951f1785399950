// Stand-in for Minecraft's ranged weapon item, such as a bow or crossbow (host, plain).
package net.minecraft;

public class class_1811 extends class_1792 {
}
