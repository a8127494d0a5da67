// Stand-in for the Bukkit server: loads the plug-in named in plugin.yml and runs console lines from standard input.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender
{
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private Map<String, Map<String, String>> commands;
	private JavaPlugin plugin;
	
	public List<World> getWorlds()
	{
		return List.copyOf(this.worlds.values());
	}
	
	// The server keeps the plug-in's listeners itself.
	public Server getPluginManager()
	{
		return this;
	}
	
	/**
	 * The plugin argument is ignored here, whereas Bukkit's PluginManager ties the listener to
	 * that plug-in and refuses one that is not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		this.listeners.add(listener);
	}
	
	// The console holds every permission.
	@Override
	public boolean hasPermission(String permission)
	{
		return true;
	}
	
	@Override
	public void sendMessage(String message)
	{
		System.out.println(message);
	}
	
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		Bukkit.server = server;
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		server.commands = (Map<String, Map<String, String>>) yml.get("commands");
		server.plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
		server.plugin.onEnable();
		Scanner in = new Scanner(System.in);
		String line;
		while (in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"))
		{
			server.run(line.split("\\s+"));
		}
		server.plugin.onDisable();
	}
	
	private void run(String[] words) throws Exception
	{
		if (words[0].equals("spawn"))
		{
			Location l = this.location(words, 1);
			for (int i = Integer.parseInt(words[6]); i > 0; i--)
			{
				if (words[5].equals("item"))
					new Item(l);
				else
					new Entity(l);
			}
		}
		else if (words[0].equals("join"))
		{
			Player player = new Player(words[1], this.location(words, 2), Set.of(Arrays.copyOfRange(words, 6, words.length)));
			this.players.put(words[1], player);
			PlayerJoinEvent event = new PlayerJoinEvent(player);
			for (Listener listener : this.listeners)
			{
				for (Method m : listener.getClass().getMethods())
				{
					if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
						m.invoke(listener, event);
				}
			}
		}
		else if (words[0].equals("as"))
			this.dispatch(this.players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
		else if (!words[0].isEmpty())
			this.dispatch(this, words);
	}
	
	// The world named at words[i] and the block x, y, z after it.
	private Location location(String[] words, int i)
	{
		World w = this.worlds.computeIfAbsent(words[i], World::new);
		return new Location(w, Integer.parseInt(words[i + 1]), Integer.parseInt(words[i + 2]), Integer.parseInt(words[i + 3]));
	}
	
	private void dispatch(CommandSender sender, String[] words)
	{
		// Only the usage entry of the plugin.yml block is read here, whereas Bukkit also honours a
		// command's aliases and permission before calling onCommand.
		Map<String, String> command = this.commands.get(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!this.plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.get("usage").replace("<command>", words[0]));
	}
}
