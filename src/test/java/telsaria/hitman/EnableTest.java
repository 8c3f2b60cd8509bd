/*
 * Checks how the plugin starts and stops on a StandInServer. A normal enable must leave a config
 * file, eight hitman tables and an executor for each of nine commands. A bad port or a missing
 * Vault must leave the plugin disabled, with log lines saying why.
 */
package telsaria.hitman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import telsaria.hitman.database.DBManager;
import telsaria.hitman.main.Hitman;

class EnableTest extends ServerTest {

    @Test
    void enable() throws Exception {
        assertTrue(plugin.isEnabled());
        assertTrue(new File(folder, "plugins/Hitman/config.yml").exists());
        // Counts how many of the eight named tables exist in the hitman schema, so the assertion
        // fails if even one was not created.
        ResultSet tables = DBManager.getInstance((Hitman) plugin).getConnection().createStatement()
                .executeQuery("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = 'hitman'"
                        + " AND table_name IN ('hitman_hitlist', 'hitman_leader', 'hitman_member', 'hitman_user_kd',"
                        + " 'hitman_fire_nots', 'hitman_leader_nots', 'hitman_warnings', 'hitman_warning_nots')");
        tables.next();
        assertEquals(8, tables.getInt(1));
        // The command name is the assertion message, so a failure names the command that lacks an
        // executor.
        for (String command : "givehit hitlist hinvite hjoin hfire hleader hwarn hleave hlocate".split(" ")) {
            assertNotNull(plugin.getCommand(command).getExecutor(), command);
        }
    }

    @Test
    void disable() {
        File config = new File(folder, "plugins/Hitman/config.yml");
        // The config is deleted before stopping; finding it again afterwards shows that shutdown
        // writes it back.
        config.delete();
        server.stop();
        assertFalse(plugin.isEnabled());
        assertTrue(config.exists());
        said("[Hitman] Hitman v1.0 has been disabled!");
        run("/hitlist", "[to CONSOLE] Unknown command /hitlist.");
    }

    @Test
    void invalidPortDisablesThePlugin() throws Exception {
        File config = new File(folder, "bad/plugins/Hitman/config.yml");
        config.getParentFile().mkdirs();
        // This server runs in its own subfolder, so the bad config does not touch the folder the
        // shared server uses.
        Files.writeString(config.toPath(), "database:\n  port: abc\n");
        StandInServer bad = new StandInServer(new File(folder, "bad"), true);
        JavaPlugin hitman = bad.loadPlugin();
        assertFalse(hitman.isEnabled());
        assertTrue(bad.output.contains("[Hitman] Invalid Port Format! Check Hitman's config.yml for a correct database configuration!"));
        assertTrue(bad.output.contains("[Hitman] Invalid Database Configuration! Check Hitman's config.yml for a correct database configuration!"));
        // The output size is taken here because the join that follows must add no line at all
        // while the plugin is disabled.
        int printed = bad.output.size();
        bad.run("join Ann");
        assertEquals(printed, bad.output.size());
    }

    @Test
    void noVaultDisablesThePlugin() throws Exception {
        // This constructor gets false, where every other server here gets true, and the plugin
        // then reports that no Vault dependency was found; the doubled prefix is expected.
        StandInServer noVault = new StandInServer(new File(folder, "novault"), false);
        JavaPlugin hitman = noVault.loadPlugin();
        assertFalse(hitman.isEnabled());
        assertTrue(noVault.output.contains("[Hitman] [Hitman] - Disabled due to no Vault dependency found!"));
        assertTrue(noVault.output.contains("[Hitman] Hitman v1.0 has been disabled!"));
    }
}
