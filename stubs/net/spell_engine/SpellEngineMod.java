// Small working replacement for Spell Engine's mod class: its server config.
package net.spell_engine;

public class SpellEngineMod {
	public static Config config = new Config();

	public static class Config {
		public boolean spell_book_offhand;
	}
}
