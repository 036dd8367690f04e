package com.brineno.lpcpro.util;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics for the plugin. The work is done by bstats-bukkit, which the build relocates into
 * the plugin's own package; the server owner turns it off in plugins/bStats/config.yml.
 */
public class Metrics {

	public Metrics(JavaPlugin plugin, int serviceId) {
		new org.bstats.bukkit.Metrics(plugin, serviceId);
	}
}
