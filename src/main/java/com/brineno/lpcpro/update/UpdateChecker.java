package com.brineno.lpcpro.update;

import com.brineno.lpcpro.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC for the latest version of the resource and logs whether it is newer than the
 * running one.
 */
public class UpdateChecker {

	/**
	 * Answers the latest version as plain text. The system property lpcpro.update.url replaces it,
	 * e.g. with a server on this machine.
	 */
	public static final String UPDATE_URL = System.getProperty("lpcpro.update.url", "https://api.spigotmc.org/legacy/update.php?resource=");

	private final JavaPlugin plugin;
	private final int resourceId;

	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Runs off the server thread. Any failure is only logged as a warning.
	 */
	public void checkForUpdates(Boolean enabled) {
		if (!Boolean.TRUE.equals(enabled)) return;

		Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
			String current = plugin.getDescription().getVersion();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(UPDATE_URL + resourceId).openStream(), StandardCharsets.UTF_8))) {
				String latest = reader.readLine().trim();
				if (isNewer(latest, current)) {
					Log.info("A new version is available: " + latest + " (you are running " + current + ").");
				} else {
					Log.info("You are running the latest version (" + current + ").");
				}
			} catch (Exception e) {
				Log.warning("Could not check for updates: " + e);
			}
		});
	}

	/**
	 * Compares dotted versions number by number, e.g. 1.10.0 is newer than 1.9.2; a missing part
	 * counts as 0 and non-digits are ignored.
	 */
	static boolean isNewer(String latest, String current) {
		String[] latestParts = latest.split("\\.");
		String[] currentParts = current.split("\\.");
		for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
			int difference = number(latestParts, i) - number(currentParts, i);
			if (difference != 0) return difference > 0;
		}
		return false;
	}

	private static int number(String[] parts, int index) {
		String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
