#!/usr/bin/env bash
# Starts the stand-in Minecraft server (not a real server) on the plug-in jar built in target/:
#   stubs/server.sh <server folder> [LuckPerms] [Vault] [PlaceholderAPI] [--spigot]
# Console lines are read from stdin; JAVA_OPTS from the environment goes to the JVM.
set -euo pipefail
stubs="$(cd "$(dirname "$0")" && pwd)"
jar="$stubs/../target/LPC-Pro.jar"
mkdir -p "$1"
cd "$1"
shift
exec java ${JAVA_OPTS:-} -cp "$stubs/target/standin-server-1.0.jar:$stubs/target/lib/*" standin.StandInServer "$jar" "$@"
