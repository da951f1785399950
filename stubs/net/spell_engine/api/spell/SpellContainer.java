// Small working replacement for Spell Engine's SpellContainer.
package net.spell_engine.api.spell;

import java.util.List;

public class SpellContainer {
	public enum ContentType { MAGIC, ARCHERY }

	public ContentType content;
	public boolean is_proxy;
	public String pool;
	public int max_spell_count;
	public List<String> spell_ids;

	public SpellContainer(ContentType content, boolean is_proxy, String pool, int max_spell_count, List<String> spell_ids) {
		this.content = content;
		this.is_proxy = is_proxy;
		this.pool = pool;
		this.max_spell_count = max_spell_count;
		this.spell_ids = spell_ids;
	}

	public boolean isUsable() {
		return spell_ids != null && !spell_ids.isEmpty();
	}
}
