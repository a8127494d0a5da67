// Stand-in for Bukkit's Entity: one placed in the chunk of its location.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity
{
	private final Location location;
	
	public Entity(Location location)
	{
		this.location = location;
		location.getChunk().entities.add(this);
	}
	
	public Location getLocation()
	{
		return this.location;
	}
	
	public void remove()
	{
		this.location.getChunk().entities.remove(this);
	}
}
