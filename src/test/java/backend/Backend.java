/*
 * Starts a separate Java process that serves a backend, reads the address it announces on its
 * first output line, and destroys the process on close. use stores an address in the app's backend
 * preferences.
 */
package backend;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;

/**
 * Runs stubs/backend/BackendStandIn.java on a free loopback port for one test.
 */
public final class Backend implements AutoCloseable {
    /**
     * The text after "LISTENING " on the process's first output line.
     */
    public final String base;
    private final Process process;

    public Backend(String dataDir) throws IOException {
        // Runs the source file directly with the current JVM's java launcher, passing port 0 and
        // the data directory. Standard error is merged into the output, so a startup error becomes
        // the first line read.
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/backend/BackendStandIn.java", "0", dataDir).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // Any first line other than a LISTENING one, including end of output, destroys the process
        // and fails the constructor with that line.
        if (line == null || !line.startsWith("LISTENING ")) {
            process.destroy();
            throw new IOException("stand-in did not start: " + line);
        }
        base = line.substring("LISTENING ".length());
    }

    /** Points the app's backend setting at base. */
    public static void use(Context context, String base) {
        // commit writes synchronously, so the value is stored before the call returns.
        context.getSharedPreferences("backend_settings", Context.MODE_PRIVATE).edit().putString("base_url", base).commit();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
