/*
 * Holds the main plugin switches as an Okaeri config. Each of the three Boolean settings defaults
 * to true.
 */
package com.brineno.lpcpro.config;

import com.brineno.lpcpro.libs.okaeri.OkaeriConfig;
import com.brineno.lpcpro.libs.okaeri.annotation.Comment;
import com.brineno.lpcpro.libs.okaeri.annotation.Header;
import com.brineno.lpcpro.libs.okaeri.annotation.NameModifier;
import com.brineno.lpcpro.libs.okaeri.annotation.NameStrategy;
import com.brineno.lpcpro.libs.okaeri.annotation.Names;

@Header("LPC-Pro Main Configuration")
@Names(strategy = NameStrategy.HYPHEN_CASE, modifier = NameModifier.TO_LOWER_CASE)
public class Config extends OkaeriConfig {

    public Boolean checkForUpdates = true;

    @Comment( { "", "After editing these settings, the server must be restarted for the changes to take effect." } )
    public Boolean enablePrivateMessages = true;

    @Comment( { "If private messages are enabled, ignoring messages will also be enabled, even if it is set to false." } )
    public Boolean enableIgnoreMessages = true;
}
