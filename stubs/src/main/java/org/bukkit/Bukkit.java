/*
 * Replays input lines as joins, chats and commands for one plugin loaded from args[0], clearing
 * players first and disabling it at end of input or a stop line.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit, and for a server with one plugin: see the README. */
public final class Bukkit {

	private static final List<Player> players = new ArrayList<>();
	private static final CommandSender console = text -> System.out.println("[console] " + text);
	private static PluginManager pluginManager;

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static List<Player> getOnlinePlayers() {
		return players;
	}

	public static Player getPlayer(String name) {
		// Matches whole names only, ignoring case, while Bukkit's getPlayer also accepts a name
		// prefix.
		return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	/** Runs the plugin jar or class folder that args[0] names. */
	public static void main(String[] args) throws Exception {
		File path = new File(args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		players.clear();
		pluginManager = new PluginManager();
		URLClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, Bukkit.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		File config = new File(path.getAbsoluteFile().getParent(), description.get("name") + "/config.yml");
		JavaPlugin.nextConfig = new FileConfiguration(config, loader.findResource("config.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ");
			CommandSender sender = line.startsWith("/") ? console : getPlayer(words[0]);
			int at = sender == console ? 0 : 1;
			String name = words[at].replaceFirst("/", "");
			if (words[0].equals("join")) {
				players.add(new Player(words[1], Arrays.asList(words).subList(2, words.length)));
			} else if (!words[at].startsWith("/")) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender, line.substring(words[0].length() + 1));
				pluginManager.callEvent(event);
				String text = "<" + words[0] + "> " + event.getMessage();
				players.forEach(p -> p.sendMessage(text));
				console.sendMessage(text);
			} else if (((Map<?, ?>) description.get("commands")).containsKey(name)) {
				plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
			}
		}
		plugin.onDisable();
	}
}
