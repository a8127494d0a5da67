/*
 * Implements a Bukkit plugin that watches entity counts in every world's loaded chunks. When a
 * player holding entitywatch.alert joins, scanEntities tallies dropped items and other non-player
 * entities per world and sends an alert once either count reaches 1000. The /ew command goes
 * through onCommand to clearEntities, which reports or removes entities in chunks holding more
 * than a limit (500 by default), giving each chunk's mean position and each world's totals.
 */
package me.vellara.entitywatch;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class EntityWatch extends JavaPlugin implements Listener
{
	
	/**
	 * Assigned in onEnable, so onDisable relies on onEnable having run first.
	 */
	Logger log;
	ChatColor GREEN = ChatColor.GREEN;
	ChatColor GRAY = ChatColor.GRAY;
	ChatColor RED = ChatColor.RED;
	ChatColor WHITE = ChatColor.WHITE;
	/**
	 * Both prefixes are built once, when the plugin object is constructed, from the colour fields
	 * above.
	 */
	String Prefix = GRAY + "[" + RED + "EntityWatch" + GRAY + "] " + WHITE;
	String listPrefix = GRAY + "[" + RED + "\u2022" + GRAY + "] " + WHITE;
	
	@Override
	public void onEnable()
	{
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		this.log = this.getLogger();
		this.log.info("EntityWatch has been enabled!");
	}
	
	@Override
	public void onDisable()
	{
		this.log.info("EntityWatch has been disabled.");
	}
	
	/**
	 * Keeps digits in their order and drops everything else, including signs and decimal points:
	 * "abc12x3" gives "123", "-5" gives "5", "1.5" gives "15". A null input gives "0".
	 */
	public static String getOnlyNumerics(String input)
	{
		if (input == null)
			return "0";
		
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < input.length(); i++)
		{
			char c = input.charAt(i);
			if (Character.isDigit(c))
				digits.append(c);
		}
		
		return digits.toString();
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player player = event.getPlayer();
		if (player.hasPermission("entitywatch.alert"))
		{
			this.scanEntities(player);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Both an unrecognised command name and a sender without entitywatch.use return false.
		if (cmd.getName().equalsIgnoreCase("ew"))
		{
			if (sender.hasPermission("entitywatch.use"))
			{
				this.clearEntities(sender, args);
				return true;
			}
			sender.sendMessage(ChatColor.RED + "You do not have permission to use that command.");
		}
		return false;
	}
	
	/**
	 * Only entities in loaded chunks are counted, and each world is judged on its own, with
	 * players excluded from both tallies.
	 */
	public void scanEntities(Player player)
	{
		List<World> wl = Bukkit.getServer().getWorlds();
		for (World w : wl)
		{
			int entityItems = 0;
			int entityMisc = 0;
			
			for (Chunk c : w.getLoadedChunks())
			{
				for (Entity e : c.getEntities())
				{
					if (e instanceof Item)
					{
						entityItems++;
					}
					if (!(e instanceof Player) && !(e instanceof Item))
					{
						entityMisc++;
					}
				}
			}
			// The three branches cannot overlap, and a world with both counts below 1000 gets no
			// message.
			if (entityItems >= 1000 && entityMisc >= 1000)
			{
				player.sendMessage(Prefix + RED + "Alert: " + WHITE + "Over 2000 Items/Drops and Misc entities have been detected in: " + w.getName());
			}
			else if (entityItems >= 1000 && entityMisc < 1000)
			{
				player.sendMessage(Prefix + RED + "Alert: " + WHITE + "Over 1000 Items/Drops have been detected in: " + w.getName());
			}
			else if (entityMisc >= 1000 && entityItems < 1000)
			{
				player.sendMessage(Prefix + RED + "Alert: " + WHITE + "Over 1000 Misc entities have been detected in: " + w.getName());
			}
		}
	}
	
	public void clearEntities(CommandSender sender, String[] args)
	{
		String type = "all";
		int maxentities = 0;
		// Stays 500 unless the second argument gives a positive number.
		int MAXSIZE = 500;
		
		if (args.length != 0)
		{
			String action = args[0].toLowerCase();
			
			if (args.length >= 2)
			{
				// leading "0" keeps the parse valid when the argument has no digits
				try
				{
					// For example "1k200" becomes "01200" and parses to 1200, while "abc" becomes
					// "0", which leaves the default in place.
					maxentities = Integer.valueOf(getOnlyNumerics("0" + args[1]));
				}
				catch (NumberFormatException tooLarge)
				{
					// more digits than an int holds: no chunk has that many entities
					maxentities = Integer.MAX_VALUE;
				}
				if (args.length >= 3)
				{
					type = args[2].toLowerCase();
				}
			}
			
			// Any other first argument ends the method without sending anything.
			if (action.equals("clear") || action.equals("list"))
			{
				if (maxentities > 0)
					MAXSIZE = maxentities;
				sender.sendMessage(Prefix + "Scanning loaded chunks for " + MAXSIZE + "+ entities:");
				List<World> wl = Bukkit.getServer().getWorlds();
				for (World w : wl)
				{
					// These totals count only entities in chunks over the limit, not every entity
					// in the world.
					int entityItems = 0;
					int entityPlayers = 0;
					int entityMisc = 0;
					sender.sendMessage(listPrefix + GREEN + "<-- " + w.getName() + GREEN + " -->");
					for (Chunk c : w.getLoadedChunks())
					{
						Entity[] chunkEntities = c.getEntities();
						int size = chunkEntities.length;
						// The test is strict, so a chunk with exactly MAXSIZE entities is skipped.
						// Because MAXSIZE is at least 1, size is at least 2 here, so the divisions
						// below never divide by zero.
						if (size > MAXSIZE)
						{
							// The long sums leave room for large block coordinates across
							// thousands of entities.
							long x = 0;
							long y = 0;
							long z = 0;
							for (Entity e : chunkEntities)
							{
								
								if (e instanceof Item)
								{
									entityItems++;
								}
								if (e instanceof Player)
								{
									entityPlayers++;
								}
								if (!(e instanceof Player) && !(e instanceof Item))
								{
									entityMisc++;
								}
								
								Location l = e.getLocation();
								
								// sums of the entity positions in this chunk; divided by size, their mean
								x += l.getBlockX();
								y += l.getBlockY();
								z += l.getBlockZ();
								
								if (action.equals("clear"))
								{
									// A type other than all, items or misc removes nothing.
									if (!type.equals("all"))
									{
										if (type.equals("items"))
										{
											if (e instanceof Item)
											{
												e.remove();
											}
										}
										else if (type.equals("misc"))
										{
											if (!(e instanceof Player) && !(e instanceof Item))
											{
												e.remove();
											}
										}
									}
									else
									{
										// Under "all", only players are kept.
										if (!(e instanceof Player))
										{
											e.remove();
										}
									}
								}
							}
							if (action.equals("clear"))
							{
								// The integer division truncates toward zero, so block X values of
								// -3 and -4 give -7 / 2 = -3.
								sender.sendMessage(listPrefix + "Cleared " + size + " entities. Approx: x=" + x / size + ", y=" + y / size + ", z=" + z / size);
							}
							else
							{
								sender.sendMessage(listPrefix + "Found " + size + " entities. Approx: x=" + x / size + ", y=" + y / size + ", z=" + z / size);
							}
						}
					}
					ChatColor itemC = WHITE;
					ChatColor playerC = WHITE;
					ChatColor miscC = WHITE;
					// The red thresholds are 1000 items, 500 players and 1000 misc entities,
					// counted over this world's reported chunks.
					if (entityItems >= 1000)
					{
						itemC = RED;
					}
					if (entityPlayers >= 500)
					{
						playerC = RED;
					}
					if (entityMisc >= 1000)
					{
						miscC = RED;
					}
					sender.sendMessage(listPrefix + "Items: " + itemC + entityItems + WHITE + " Players: " + playerC + entityPlayers + WHITE + " Misc: " + miscC + entityMisc);
				}
				return;
			}
		}
		else
		{
			// Shown only when /ew is given no arguments.
			sender.sendMessage(Prefix + "Commands:");
			sender.sendMessage(listPrefix + "/ew list <num> - Lists all chunks found with over <num> entities.");
			sender.sendMessage(listPrefix + "/ew clear <num> <type> - Clear all chunks found with over <num> entities.");
			sender.sendMessage(listPrefix + "Types: All | Items | Misc");
			sender.sendMessage(listPrefix + "<num> defaults to 500");
		}
	}
}
