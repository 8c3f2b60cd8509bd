package telsaria.hitman;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import telsaria.hitman.database.DBManager;
import telsaria.hitman.main.Hitman;

/**
 * Each test gets the plugin as the stand-in server loads it from plugin.yml, on MariaDB with the
 * hitman tables emptied, and types console steps as a user does.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    StandInServer server;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, true);
        plugin = server.loadPlugin();
        List<String> tables = new ArrayList<>();
        Statement st = DBManager.getInstance((Hitman) plugin).getConnection().createStatement();
        ResultSet res = st.executeQuery("SHOW TABLES LIKE 'hitman\\_%'");
        while (res.next()) {
            tables.add(res.getString(1));
        }
        for (String table : tables) {
            st.execute("TRUNCATE TABLE " + table);
        }
        server.output.clear();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs console steps, then asserts that each expected line was printed. */
    void run(String steps, String... expected) {
        for (String step : steps.split("\n")) {
            server.run(step);
        }
        said(expected);
    }

    /** Players who joined, were invited by the console and typed /hjoin. */
    void member(String... names) {
        for (String name : names) {
            run("join " + name + "\nperm " + name + " hitman.join\n/hinvite " + name + "\nas " + name + " /hjoin");
        }
    }

    /** Members the console promoted. */
    void leader(String... names) {
        for (String name : names) {
            member(name);
            run("/hleader add " + name);
        }
    }

    /** What the player was told, in order, as printed. */
    List<String> to(String name) {
        String prefix = "[to " + name + "] ";
        return server.output.stream().filter(line -> line.startsWith(prefix))
                .map(line -> line.substring(prefix.length())).toList();
    }

    void said(String... lines) {
        for (String line : lines) {
            assertTrue(server.output.contains(line), () -> "missing \"" + line + "\" in " + server.output);
        }
    }

    void notSaid(String... lines) {
        for (String line : lines) {
            assertFalse(server.output.contains(line), () -> "unexpected \"" + line + "\" in " + server.output);
        }
    }
}
