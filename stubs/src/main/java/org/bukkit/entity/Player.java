/*
 * Grants only the listed permissions, never op or default ones.
 */
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player. */
public record Player(String name, List<String> permissions) implements CommandSender {

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String text) {
		System.out.println("[" + name + "] " + text);
	}
}
