package com.brineno.lpcpro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs stubs/server.sh on the packaged jar, as users do: console lines in, printed lines out.
 * The update endpoint points at a closed port on this machine unless a test passes its own.
 */
final class StandIn {
    static final String NO_UPDATES = "-Dlpcpro.update.url=http://127.0.0.1:9/";
    private static final Path ROOT = Paths.get("target", "it").toAbsolutePath();
    private static String firstStart;

    private StandIn() {
    }

    /** The output of the first start in an empty folder, run once; its libraries serve every other run. */
    static synchronized String firstStart() throws Exception {
        if (firstStart == null) {
            if (Files.exists(ROOT)) {
                try (Stream<Path> files = Files.walk(ROOT)) {
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            firstStart = run(ROOT.resolve("first-start"), NO_UPDATES, List.of());
        }
        return firstStart;
    }

    /** A new server folder whose plug-in data folder shares the libraries of the first start. */
    static Path folder() throws Exception {
        firstStart();
        Path folder = ROOT.resolve(UUID.randomUUID().toString());
        Files.createDirectories(folder.resolve("plugins/LPC-Pro"));
        Files.createSymbolicLink(folder.resolve("plugins/LPC-Pro/libs"), ROOT.resolve("first-start/plugins/LPC-Pro/libs"));
        return folder;
    }

    static Path dataFolder(Path folder) {
        return folder.resolve("plugins/LPC-Pro");
    }

    /** Starts the server in the folder with the arguments, types the lines, then stop, and gives back all it printed. */
    static String run(Path folder, String javaOpts, List<String> args, String... lines) throws Exception {
        Session session = new Session(folder, javaOpts, args);
        session.send(lines);
        return session.stop();
    }

    static String run(Path folder, String... lines) throws Exception {
        return run(folder, NO_UPDATES, List.of(), lines);
    }

    /** The lines printed to one receiver, e.g. "Alex", "console" or "tab", without the [name] mark. */
    /** A running server: lines are typed one by one, and a test may wait for what it prints. */
    static final class Session {
        private final Process process;
        private final OutputStream in;
        private final StringBuffer output = new StringBuffer();
        private final Thread reader;

        Session(Path folder, String javaOpts, List<String> args) throws IOException {
            List<String> command = new ArrayList<>(List.of("bash", "stubs/server.sh", folder.toString()));
            command.addAll(args);
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
            builder.environment().put("JAVA_OPTS", javaOpts);
            process = builder.start();
            in = process.getOutputStream();
            reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
                    .lines().forEach(line -> output.append(line).append('\n')));
            reader.start();
        }

        void send(String... lines) throws IOException {
            for (String line : lines) {
                in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            in.flush();
        }

        /** Waits until the output holds the text, and gives back the output so far. */
        String waitFor(String text) throws InterruptedException {
            for (int i = 0; i < 1200 && !output.toString().contains(text); i++) {
                Thread.sleep(100);
            }
            assertTrue(output.toString().contains(text), () -> "no '" + text + "' in:\n" + output);
            return output.toString();
        }

        String stop() throws Exception {
            try {
                send("stop");
                in.close();
            } catch (IOException stoppedAlready) {
                // the server may have stopped by itself
            }
            assertTrue(process.waitFor(300, TimeUnit.SECONDS), "server did not stop");
            reader.join();
            return output.toString();
        }
    }

    static List<String> received(String output, String name) {
        return Arrays.stream(output.split("\n"))
                .filter(line -> line.startsWith("[" + name + "] "))
                .map(line -> line.substring(name.length() + 3))
                .toList();
    }

    static void assertReceived(String output, String name, String text) {
        assertTrue(received(output, name).stream().anyMatch(line -> line.contains(text)),
                () -> name + " did not receive '" + text + "' in:\n" + output);
    }

    static void assertNotReceived(String output, String name, String text) {
        assertTrue(received(output, name).stream().noneMatch(line -> line.contains(text)),
                () -> name + " received '" + text + "' in:\n" + output);
    }
}
