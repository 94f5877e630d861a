/*
 * Runs the Warns plug-in through Server.run and checks its console output and files; each test
 * starts with no warnings or config file, and Alice is the only op. The checks cover a one-line
 * config, warning lists printed without the [Warns] prefix, searches by warned name, and Warns.txt
 * appearing only once a warning is recorded.
 */
package me.lorvora.Warns;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

/** Each job as the stand-in server runs it, in target/run (surefire's working folder). */
public class WarnsTest {
	static final Path WARNS = Path.of("plugins/Warns/Warns.txt");
	static final Path CONFIG = Path.of("plugins/Warns/config.yml");

	@Before
	public void emptyFolder() throws Exception {
		for (Path path : List.of(WARNS, CONFIG)) {
			Files.deleteIfExists(path);
		}
		// Server reads ops.txt at construction, making Alice the only player allowed both
		// commands.
		Files.write(Path.of("ops.txt"), List.of("Alice"));
	}

	/** Starts the server on this module's plugin.yml and classes, types the lines, and stops it. */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Server.run(Warns.class.getProtectionDomain().getCodeSource().getLocation(),
				new ByteArrayInputStream(String.join("\n", lines).getBytes()), new PrintStream(out, true));
		return out.toString();
	}

	@Test
	public void enableWritesConfigOnlyWhenAbsentAndDisableLogs() throws Exception {
		String out = run();
		assertTrue(out.contains("[Warns] Warns version 002 has been enabled!"));
		assertTrue(out.endsWith("[Warns] Warns has been disabled\n"));
		// A second enable must leave the existing config.yml as its single line, not add to it.
		run();
		assertEquals(List.of("#This file is for later use."), Files.readAllLines(CONFIG));
	}

	@Test
	public void warnRecordsAndBroadcastsOrAsksToRetry() throws Exception {
		String out = run("Alice /warn Bob spam chat", "Alice /warn Bob");
		assertTrue(out.contains("[to all] [Warns] Alice has warned Bob!"));
		assertTrue(out.contains("[to Alice] [Warns] /warn <player> <text>"));
		assertEquals(List.of("Bob: spam chat"), Files.readAllLines(WARNS));
	}

	@Test
	public void warnsListsOnlyThatPlayersWarningsAndHintsFromTheThird() throws Exception {
		// Carol's reason names Dave, yet /warns Dave later finds nothing, so the search matches
		// the warned name, not the reason text.
		String out = run("Alice /warn Bob a", "Alice /warn Carol pushed Dave", "Alice /warn Bob b", "Alice /warns Bob",
				"Alice /warn Bob c", "Alice /warns Bob", "Alice /warns", "Alice /warns Dave");
		assertTrue(out.contains("----Bob's warnings ----\n[to Alice] Bob: a\n[to Alice] Bob: b\n[to all]"));
		// Splitting with limit -1 and subtracting one counts the hint: once, after Bob's third
		// warning.
		assertEquals(1, out.split("You might want to ban this player!", -1).length - 1);
		assertTrue(out.contains("[to Alice] [Warns] No search query!"));
		// The no-results reply must be the last message before the INFO disable log.
		assertTrue(out.endsWith("[to Alice] [Warns] No results for that player.\n[INFO] [Warns] Warns has been disabled\n"));
	}

	@Test
	public void refusedWithoutPermissionShowsUsageAndRefusedAtTheConsole() throws Exception {
		String out = run("Bob /warn Alice hi", "Bob /warns Alice", "/warn Alice hi");
		assertTrue(out.contains("[to Bob] /warn <player> <text>\n[to Bob] /warns <player>"));
		assertTrue(out.contains("[to console] [Warns] Sorry, only players can use this command!"));
		// No Warns.txt at all: enabling did not create it and refused commands recorded nothing.
		assertFalse(Files.exists(WARNS));
	}

	@Test
	public void debuggingIsKeptPerPlayer() {
		Warns warns = new Warns();
		Player bob = new Player(null, "Bob", false);
		assertFalse(warns.isDebugging(bob));
		warns.setDebugging(bob, true);
		assertTrue(warns.isDebugging(bob));
		assertFalse(warns.enabled(bob));
	}
}
