// Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin
{
	// Prints each record to the console.
	private final Logger logger = new Logger(null, null)
	{
		@Override
		public void log(LogRecord record)
		{
			System.out.println("[" + record.getLevel() + "] " + record.getMessage());
		}
	};
	
	public Logger getLogger()
	{
		return this.logger;
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		return false;
	}
}
