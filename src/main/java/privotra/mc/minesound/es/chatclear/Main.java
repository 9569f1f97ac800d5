/*
 * Bukkit plugin that clears chat and console by flooding them with lines and masks configured
 * words in chat. The one command, ccc, checks one permission per subcommand and sends the work to
 * LimpiarChat, LimpiarConsola or LimpiarTodo. Each of these floods its targets with 150 lines,
 * then sends message templates from the config with %player% and %reason% filled in. Players
 * holding consolechatclear.bypass are not flooded and are not censored. The text of every message
 * runs through color, which turns & codes into chat colors.
 */
package privotra.mc.minesound.es.chatclear;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * This is read once, when the plugin object is built and before onEnable copies and saves the
	 * config defaults, so later edits to prefix take effect only on reload.
	 */
	public String prefix = color(getConfig().getString("prefix"));

	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage(color(prefix + "&ePlugin de &aChatClear &ecreado por &bplugindev &2activado"));
		getConfig().options().copyDefaults(true);
		saveConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage(color(prefix + "&ePlugin de &aChatClear &ecreado por &bplugindev &4desactivado"));
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Console senders are rejected before the command name is checked, so every subcommand
		// needs a player.
		if (!(sender instanceof Player)) {
			sender.sendMessage(color(prefix + getConfig().getString("no-execute-this-console")));
			return true;
		}
		Player p = (Player) sender;
		if ( cmd.getName().equalsIgnoreCase("ccc")) {
			if (args.length == 0) {
				if (p.hasPermission("consolechatclear.maincommand")) {
					p.sendMessage(color("&b----- &3&lC&aonsole&3&lC&ahat&3&lC&alear &b-----"));
				    p.sendMessage(color("&e/ccc chat &6- clear chat"));
				    p.sendMessage(color("&e/ccc chatplayer <player> &6- clear chat this player"));
				    p.sendMessage(color("&e/ccc console &6- clear console"));
				    p.sendMessage(color("&e/ccc all &6- clear console and chat"));
				    p.sendMessage(color("&b---------------------------"));
				} else {
					p.sendMessage(color(getConfig().getString("no-permissions")));
				}
				return true;
			} else if (args[0].equalsIgnoreCase("chat")) {
				if (p.hasPermission("consolechatclear.clear.chat")) {
					// Words after the subcommand are joined, each followed by a space; for
					// example, "/ccc chat spam bots" gives "spam bots ", and "/ccc chat" alone
					// gives an empty builder, which selects default-reason.
					StringBuilder razon = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						razon.append(args[i]).append(" ");
					}
					LimpiarChat(p, razon);
				} else {
					p.sendMessage(color(getConfig().getString("no-permissions")));
				}
				return true;
			} else if (args[0].equalsIgnoreCase("chatplayer")) {
				if (p.hasPermission("consolechatclear.clear.chatplayer")) {
				if (args.length < 2) {
					p.sendMessage(color("&cInvalid argument!"));
					return true;
				}
				Player pl = Bukkit.getPlayer(args[1]);
					if (pl == null) {
						p.sendMessage(color(getConfig().getString("player-not-online").replace("%destined-player%", args[1])));
					} else if (pl.hasPermission("consolechatclear.bypass")) {
						p.sendMessage(color(getConfig().getString("chatbypass")));
						return true;
					} else {
						// push earlier messages out of the visible chat
						for (int i = 0; i < 150; i++) {
							pl.sendMessage("");
						}
						pl.sendMessage(color(getConfig().getString("cleared-your-chat")));
						p.sendMessage(color("&cChat of " + pl.getDisplayName() + " cleared!"));
					}
				} else {
					p.sendMessage(color(getConfig().getString("no-permissions")));
				}
				return true;
			} else if (args[0].equalsIgnoreCase("console")) {
				if (p.hasPermission("consolechatclear.clear.console")) {
					StringBuilder razon = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						razon.append(args[i]).append(" ");
					}
					LimpiarConsola(p, razon);
					return true;
				} else {
					p.sendMessage(color(getConfig().getString("no-permissions")));
					return true;
				}
			} else if (args[0].equalsIgnoreCase("all")) {
				if (p.hasPermission("consolechatclear.clear.all")) {
					LimpiarTodo(p);
					return true;
				} else {
					p.sendMessage(color(getConfig().getString("no-permissions")));
					return true;
				}
			} else {
				p.sendMessage(color("&cInvalid argument!"));
				return true;
			}
		}
		// This is reached only for commands other than ccc; returning false lets Bukkit show the
		// command usage.
		return false;
	}
	
	/**
	 * Players with bypass skip the blank lines but still receive the clearchat announcement. The
	 * empty check on razon decides whether the configured default-reason or the typed reason fills
	 * %reason%.
	 */
	public void LimpiarChat(Player p, StringBuilder razon) {
		for (Player pl : Bukkit.getOnlinePlayers()) {
			if (!pl.hasPermission("consolechatclear.bypass")) {
				for (int i = 0; i < 150; i++) {
					pl.sendMessage("");
				}
			}
			if (razon.length() == 0) {
				for (String list : getConfig().getStringList("clearchat")) {
					pl.sendMessage(color(list.replace("%player%", p.getName()).replace("%reason%", getConfig().getString("default-reason"))));
				}
			} else {
				for (String list : getConfig().getStringList("clearchat")) {
					pl.sendMessage(color(list.replace("%player%", p.getName()).replace("%reason%", razon)));
				}
			}
		}
		p.sendMessage(color(prefix + getConfig().getString("message-chat-clear")));
	}

	/**
	 * The console gets 150 copies of a banner line, not blank lines, and then the clearconsole
	 * templates filled as in LimpiarChat. Only the sender gets the confirmation.
	 */
	public void LimpiarConsola(Player p, StringBuilder razon) {
		for (int i = 0; i < 150; i++) {
			 Bukkit.getConsoleSender().sendMessage(color("&3&lC&aonsole&3&lC&ahat&3&lC&alear"));
		}
		if (razon.length() == 0) {
			for (String list : getConfig().getStringList("clearconsole")) {
				Bukkit.getConsoleSender().sendMessage(color(list.replace("%player%", p.getName()).replace("%reason%", getConfig().getString("default-reason"))));
			}

		} else {
			for (String list : getConfig().getStringList("clearconsole")) {
				Bukkit.getConsoleSender().sendMessage(color(list.replace("%player%", p.getName()).replace("%reason%", razon)));
			}
		}
		p.sendMessage(color(prefix + getConfig().getString("message-console-clear")));
	}
	
	/**
	 * The console flood and the player flood are the same as in the two methods above, but
	 * %reason% always takes default-reason, because the all subcommand passes no reason.
	 */
	public void LimpiarTodo(Player p) {
		for (int i = 0; i < 150; i++) {
			Bukkit.getConsoleSender().sendMessage(color("&3&lC&aonsole&3&lC&ahat&3&lC&alear"));
		}
		for (Player pl : Bukkit.getOnlinePlayers()) {
			if (!pl.hasPermission("consolechatclear.bypass")) {
				for (int i = 0; i < 150; i++) {
					pl.sendMessage("");
				}
			}
			for (String list : getConfig().getStringList("clearchat")) {
				pl.sendMessage(color(list.replace("%player%", p.getName()).replace("%reason%", 
				getConfig().getString("default-reason"))));
			}
		}
		p.sendMessage(color(prefix + getConfig().getString("message-all-clear")));
		Bukkit.getConsoleSender().sendMessage(color("&4Console cleared by " + p.getName()));
	}
	
	@EventHandler
	public void alHablar(AsyncPlayerChatEvent event) {
		Player p = event.getPlayer();
		// Entries in abuse are replaced in list order, matching case exactly, so an earlier
		// replacement can change what a later entry matches. For example, with entries "bad" and
		// "ad", "bad" becomes "****" first, and "ad" then no longer matches.
		if (!p.hasPermission("consolechatclear.bypass")) {
			for (String insulto : getConfig().getStringList("abuse")) {
				event.setMessage(event.getMessage().replace(insulto, "****"));
			}
			return;
		}
	}
	
	public String color (String text) {
		// Every & followed by a valid code becomes a color or format code. For example, "&cHi"
		// shows "Hi" in red.
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
