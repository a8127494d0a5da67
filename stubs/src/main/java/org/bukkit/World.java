// Stand-in for Bukkit's World: its chunks, each loaded once an entity is put in it.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class World
{
	private final String name;
	private final Map<String, Chunk> chunks = new LinkedHashMap<>();
	
	public World(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public Chunk getChunkAt(int x, int z)
	{
		return this.chunks.computeIfAbsent(x + "," + z, key -> new Chunk());
	}
	
	public Chunk[] getLoadedChunks()
	{
		return this.chunks.values().toArray(new Chunk[0]);
	}
}
