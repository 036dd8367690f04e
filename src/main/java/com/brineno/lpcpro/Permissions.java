/*
 * Holds permission node strings as constants in nested classes, whose annotations attach a
 * readable description to each group and node.
 */
package com.brineno.lpcpro;

import com.brineno.lpcpro.annotation.Permission;
import com.brineno.lpcpro.annotation.PermissionGroup;

public final class Permissions {

    @PermissionGroup("Permissions for main commands.")
    public static final class Command {
        @Permission("Send private messages to players.")
        public static final String MSG = "lpcpro.command.msg";
    }

}
