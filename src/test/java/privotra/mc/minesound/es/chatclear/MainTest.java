/*
 * Boots the built plugin through the stub's Bukkit.main with scripted input lines and counts exact
 * output lines. servidor swaps System.in and System.out around one server run and keeps the
 * capture in salida, which ver then searches. borrarConfig deletes config.yml before each test, so
 * every run starts from the bundled defaults.
 */
package privotra.mc.minesound.es.chatclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

	/**
	 * The stub writes the config next to target/classes, in a folder named from plugin.yml.
	 */
	private static final File CONFIG = new File("target/ChatClear/config.yml");
	private static final String PLUGIN = "[console] §a[ChatClear] §ePlugin de §aChatClear §ecreado por §bplugindev ";
	private static final String BANNER = "[console] §3§lC§aonsole§3§lC§ahat§3§lC§alear";
	private String salida;

	@Before
	public void borrarConfig() {
		CONFIG.delete();
	}

	private void servidor(String... lineas) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// No stop line is sent, so the stub reads to end of input and then disables the plugin.
		System.setIn(new ByteArrayInputStream(String.join("\n", lineas).getBytes()));
		System.setOut(new PrintStream(buffer, true));
		try {
			Bukkit.main(new String[] {"target/classes"});
		} finally {
			System.setOut(out);
		}
		salida = buffer.toString();
	}

	private void ver(long veces, String linea) {
		// Only whole lines equal to linea count, and the expected line doubles as the failure
		// message.
		assertEquals(linea, veces, salida.lines().filter(linea::equals).count());
	}

	@Test
	public void activarYDesactivar() throws Exception {
		servidor();
		ver(1, PLUGIN + "§2activado");
		ver(1, PLUGIN + "§4desactivado");
		assertTrue(Files.readString(CONFIG.toPath()).contains("default-reason: none"));
	}

	@Test
	public void ayuda() throws Exception {
		servidor("join Ann consolechatclear.maincommand", "join Bob", "Ann /ccc", "Bob /ccc");
		ver(1, "[Ann] §e/ccc all §6- clear console and chat");
		ver(1, "[Bob] §cNo permission!");
	}

	@Test
	public void limpiarChat() throws Exception {
		servidor("join Ann consolechatclear.clear.chat", "join Eve consolechatclear.bypass", "Ann /ccc chat spam bot", "Ann /ccc chat");
		// Two clears at 150 empty lines each give 2 × 150 = 300, and Eve, who holds bypass, gets
		// none.
		ver(300, "[Ann] ");
		ver(0, "[Eve] ");
		// The reason keeps its trailing space, and a bare /ccc chat reports none.
		ver(1, "[Eve] §eAnn cleared the chat: §aspam bot ");
		ver(1, "[Eve] §eAnn cleared the chat: §anone");
		ver(2, "[Ann] §a[ChatClear] §aChat cleared!");
	}

	@Test
	public void limpiarChatDeUnJugador() throws Exception {
		// Lower-case bob still finds Bob because the stub's getPlayer ignores case, and Zed never
		// joined.
		servidor("join Ann consolechatclear.clear.chatplayer", "join Bob", "join Eve consolechatclear.bypass",
				"Ann /ccc chatplayer bob", "Ann /ccc chatplayer", "Ann /ccc chatplayer Zed", "Ann /ccc chatplayer Eve");
		ver(150, "[Bob] ");
		ver(1, "[Bob] §aYour chat was cleared!");
		ver(1, "[Ann] §cChat of Bob cleared!");
		ver(1, "[Ann] §cInvalid argument!");
		ver(1, "[Ann] §cZed is offline!");
		ver(1, "[Ann] §cThis player bypasses clearing!");
	}

	@Test
	public void limpiarConsola() throws Exception {
		servidor("join Ann consolechatclear.clear.console", "Ann /ccc console lag");
		ver(150, BANNER);
		ver(1, "[console] §eAnn cleared the console: §alag ");
		ver(1, "[Ann] §a[ChatClear] §aConsole cleared!");
	}

	@Test
	public void limpiarTodo() throws Exception {
		servidor("join Ann consolechatclear.clear.all", "join Eve consolechatclear.bypass", "Ann /ccc all");
		ver(150, BANNER);
		ver(150, "[Ann] ");
		ver(0, "[Eve] ");
		ver(1, "[Eve] §eAnn cleared the chat: §anone");
		ver(1, "[Ann] §a[ChatClear] §aChat and console cleared!");
		ver(1, "[console] §4Console cleared by Ann");
	}

	@Test
	public void rechazos() throws Exception {
		// A line starting with / comes from the console, x is an unknown subcommand, and the four
		// others lack permission.
		servidor("/ccc", "join Bob", "Bob /ccc x", "Bob /ccc chat", "Bob /ccc chatplayer", "Bob /ccc console", "Bob /ccc all");
		ver(1, "[console] §a[ChatClear] §cPlayers only!");
		ver(1, "[Bob] §cInvalid argument!");
		ver(4, "[Bob] §cNo permission!");
	}

	@Test
	public void filtroDeInsultos() throws Exception {
		// Censoring also hits part of a word, as in noobs, while Eve keeps noob through bypass.
		servidor("join Ann", "join Eve consolechatclear.bypass", "Ann you noobs idiot", "Eve noob");
		ver(1, "[console] <Ann> you ****s ****");
		ver(1, "[Eve] <Eve> noob");
		// An edit to the config.yml that was written is read on a restart.
		Files.writeString(CONFIG.toPath(), "abuse:\n- tonto\n");
		// Main cleared the players, so Ann joins again, and the new list holds only tonto, so noob
		// passes.
		servidor("join Ann", "Ann tonto noob");
		ver(1, "[Ann] <Ann> **** noob");
	}
}
