// Stand-in for Bukkit's Location: a block in a world.
package org.bukkit;

public class Location
{
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	
	/**
	 * Coordinates here are whole blocks, whereas Bukkit's Location holds doubles and getBlockX,
	 * getBlockY and getBlockZ floor them.
	 */
	public Location(World world, int x, int y, int z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Chunk getChunk()
	{
		return this.world.getChunkAt(Math.floorDiv(this.x, 16), Math.floorDiv(this.z, 16));
	}
	
	public int getBlockX()
	{
		return this.x;
	}
	
	public int getBlockY()
	{
		return this.y;
	}
	
	public int getBlockZ()
	{
		return this.z;
	}
}
