// Stand-in for Bukkit's ChatColor: each colour prints as § and its code.
package org.bukkit;

public enum ChatColor
{
	GREEN('a'), GRAY('7'), RED('c'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00a7" + this.code;
	}
}
