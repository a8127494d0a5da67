/*
 * Runs the EntityWatch plug-in end to end. run pipes console lines into Server.main and captures
 * what it prints, so each call builds a fresh server, worlds and plug-in, and the tests check
 * fragments in order with assertPrinted. EW is made outside any server and supplies only colour
 * and prefix fields.
 */
package me.vellara.entitywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Test;

public class EntityWatchTest
{
	static final EntityWatch EW = new EntityWatch();
	
	// Feeds the lines to the console server, which loads EntityWatch from plugin.yml, and returns what it prints.
	static String run(String... lines) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The server reads until end of input or a stop line, so runs without stop still end and
		// disable the plug-in.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		Server.main(null);
		System.setOut(out);
		return printed.toString("UTF-8");
	}
	
	// Asserts that the texts are printed in this order.
	static void assertPrinted(String printed, String... texts)
	{
		int at = 0;
		for (String text : texts)
		{
			// Searching on from the previous match's start fails any text printed before its
			// predecessor.
			at = printed.indexOf(text, at);
			assertTrue(text + " not in order in:\n" + printed, at >= 0);
		}
	}
	
	static String totals(int items, int players, int misc)
	{
		return "Items: " + EW.WHITE + items + EW.WHITE + " Players: " + EW.WHITE + players + EW.WHITE + " Misc: " + EW.WHITE + misc + "\n";
	}
	
	@Test
	public void loadsFromPluginYmlAndDisablesOnStop() throws Exception
	{
		// The ew after stop is never read.
		assertEquals("[INFO] EntityWatch has been enabled!\n[INFO] EntityWatch has been disabled.\n", run("stop", "ew"));
	}
	
	@Test
	public void joinAlertsOncePerCrowdedWorldWithoutCountingPlayers() throws Exception
	{
		// World a has 999 misc entities plus ann herself, so a misc alert there would mean players
		// are counted. Also, c's items and misc sit in chunks 0 and 6 yet share one 2000 alert.
		String alert = "[ann] " + EW.Prefix + EW.RED + "Alert: " + EW.WHITE + "Over ";
		assertPrinted(run("spawn a 0 64 0 item 1000", "spawn a 0 64 0 misc 999", "spawn b 0 64 0 misc 1000",
				"spawn c 0 64 0 item 1000", "spawn c 99 64 0 misc 1000",
				"join ann a 0 64 0 entitywatch.alert", "join bob a 0 64 0"),
				alert + "1000 Items/Drops have been detected in: a\n" + alert + "1000 Misc entities have been detected in: b\n"
				+ alert + "2000 Items/Drops and Misc entities have been detected in: c\n[INFO]");
	}
	
	@Test
	public void noArgumentsSendsHelp() throws Exception
	{
		assertPrinted(run("ew"), EW.Prefix + "Commands:\n", "/ew clear <num> <type>", EW.listPrefix + "<num> defaults to 500\n");
	}
	
	@Test
	public void listReportsChunksOverNumAndWorldTotals() throws Exception
	{
		// Approx averages the chunk's 600 entities, 300 at (0, 64, 0) and 300 at (2, 100, 2):
		// x=(0+2)/2=1, y=(64+100)/2=82, z=1.
		assertPrinted(run("spawn w 0 64 0 misc 300", "spawn w 2 100 2 misc 300", "spawn w 16 64 0 item 100",
				"spawn n 0 64 0 item 1000", "spawn n 0 64 0 misc 1000", "ew list 100"),
				EW.listPrefix + EW.GREEN + "<-- w" + EW.GREEN + " -->\n",
				"Found 600 entities. Approx: x=1, y=82, z=1\n" + EW.listPrefix + totals(0, 0, 600),
				"Items: " + EW.RED + 1000, "Misc: " + EW.RED + 1000);
	}
	
	@Test
	public void listThresholdDefaultsTo500AndKeepsOnlyDigits() throws Exception
	{
		// No argument, 0 and x fall back to 500, 1x0 keeps its digits as 10, and 99999999999 is
		// capped at the largest int.
		assertPrinted(run("ew list", "ew list 0", "ew list x", "ew LIST 1x0", "ew list 99999999999"), "500+", "500+", "500+", "for 10+", "for 2147483647+");
		assertEquals("0", EntityWatch.getOnlyNumerics(null));
		assertEquals("", EntityWatch.getOnlyNumerics("x"));
	}
	
	@Test
	public void clearRemovesTheTypeButNeverPlayers() throws Exception
	{
		// Each clear's totals show what the step before it left.
		assertPrinted(run("spawn w 0 64 0 item 20", "spawn w 0 64 0 misc 20", "join p w 0 64 0", "join q w 0 64 0", "ew clear 10 other",
				"ew CLEAR 10 ITEMS", "spawn w 0 64 0 item 30", "ew clear 10 misc", "spawn w 0 64 0 misc 30", "ew clear 10", "ew list 1"),
				"Cleared 42 entities.", totals(20, 2, 20), totals(20, 2, 20), totals(30, 2, 20), totals(30, 2, 30), totals(0, 2, 0));
	}
	
	@Test
	public void refusalIsFollowedByUsage() throws Exception
	{
		// The usage line and then the disable log must follow the refusal directly.
		assertPrinted(run("join p w 0 64 0 entitywatch.alert", "as p ew"),
				"[p] " + EW.RED + "You do not have permission to use that command.\n[p] /ew [list|clear] [num] [type]\n[INFO]");
	}
	
	@Test
	public void unknownActionSendsNothing() throws Exception
	{
		// ew foo must print exactly what running no lines prints.
		assertEquals(run(), run("ew foo"));
	}
}
