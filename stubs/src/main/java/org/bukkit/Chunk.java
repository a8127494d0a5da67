// Stand-in for Bukkit's Chunk: a column of 16x16 blocks and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk
{
	public final List<Entity> entities = new ArrayList<>();
	
	public Entity[] getEntities()
	{
		return this.entities.toArray(new Entity[0]);
	}
}
