package org.bukkit.plugin.java;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's JavaPlugin. */
public abstract class JavaPlugin {

	/** Set before the plugin is created, for its field initializers. */
	public static FileConfiguration nextConfig;
	private final FileConfiguration config = nextConfig;

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		config.save();
	}
}
