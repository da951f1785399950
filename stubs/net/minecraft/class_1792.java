// Stand-in for Minecraft's Item (host, plain).
package net.minecraft;

public class class_1792 {
}
