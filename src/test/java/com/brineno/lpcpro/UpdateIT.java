/*
 * Starts servers against a local UpdateCheck endpoint, or a closed port, and checks what the
 * update check logs for a newer, an equal and an older version, and that an unreachable endpoint
 * still leaves chat working.
 */
package com.brineno.lpcpro;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.brineno.lpcpro.StandIn.assertReceived;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateIT {

    /**
     * Each start gets a new folder whose libs link to the first start's, so nothing is downloaded;
     * Alex's line proves the server ran until stop.
     */
    private static String start(String javaOpts) throws Exception {
        return StandIn.run(StandIn.folder(), javaOpts, List.of(), "join Alex", "Alex: still here");
    }

    @Test
    void aNewerVersionIsLogged() throws Exception {
        try (UpdateCheck endpoint = new UpdateCheck("1.10.0")) {
            String output = start(endpoint.javaOpts());
            assertTrue(output.contains("[INFO] A new version is available: 1.10.0 (you are running 1.0.0)."), output);
            // Exactly one request with this query must arrive, so a second check during one run
            // would fail this equality.
            assertEquals(List.of("resource=122297"), endpoint.queries);
        }
    }

    @Test
    void theSameOrAnOlderVersionIsUpToDate() throws Exception {
        // 1.0.0 equals the running version and 0.9.9 is lower; both must log the same up-to-date
        // line.
        for (String version : new String[] {"1.0.0", "0.9.9"}) {
            try (UpdateCheck endpoint = new UpdateCheck(version)) {
                String output = start(endpoint.javaOpts());
                assertTrue(output.contains("[INFO] You are running the latest version (1.0.0)."), output);
            }
        }
    }

    @Test
    void anUnreachableEndpointIsOnlyAWarning() throws Exception {
        String output = start(StandIn.NO_UPDATES);
        assertTrue(output.contains("[WARNING] Could not check for updates: java.net.ConnectException"), output);
        assertReceived(output, "Alex", "still here");
    }
}
