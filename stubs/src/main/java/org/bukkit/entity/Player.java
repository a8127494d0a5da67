// Stand-in for Bukkit's Player: an entity that sends commands with the permissions it joined with.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender
{
	private final String name;
	private final Set<String> permissions;
	
	public Player(String name, Location location, Set<String> permissions)
	{
		super(location);
		this.name = name;
		this.permissions = permissions;
	}
	
	@Override
	public boolean hasPermission(String permission)
	{
		return this.permissions.contains(permission);
	}
	
	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + this.name + "] " + message);
	}
}
