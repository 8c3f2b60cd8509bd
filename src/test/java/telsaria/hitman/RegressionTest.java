/*
 * Holds edge cases in payments, offline notices and database use to fixed results. Most are
 * checked through console steps and printed lines; two reach into the database directly through
 * DBManager's connection.
 */
package telsaria.hitman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.mysql.cj.jdbc.JdbcConnection;

import telsaria.hitman.database.DBManager;
import telsaria.hitman.database.HitmanFireNotsDAO;
import telsaria.hitman.main.Hitman;

/** Faults that were mended, each checked so that it does not come back. */
class RegressionTest extends ServerTest {

    @Test
    void aPlayerWarnsAnOfflineMember() {
        member("Bob");
        // Bob is offline when warned, so both the warning and his total reach him only once he
        // joins.
        run("quit Bob\njoin Alice\nperm Alice hitman.warn.add.member\nas Alice /hwarn Bob add late 2\njoin Bob",
                "[to Alice] You gave Bob a warning!",
                "[to Bob] You got a warning from a Hitman member! Reason: late Warncount: 2",
                "[to Bob] You currently have 2 warnings!");
    }

    @Test
    void aBalanceEqualToTheBountyPays() {
        // A balance exactly equal to the bounty is enough: 50 - 50 leaves 0.0.
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 50\nas Alice /givehit Bob 50\nmoney Alice",
                "[to Alice] You added Bob to the Hitlist for 50.0$!", "[money] Alice: 0.0");
    }

    @Test
    void noUsageLineFollowsASuccessfulGivehit() {
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 10\nas Alice /givehit Bob 5\n/givehit Alice 5",
                "[to Alice] You added Bob to the Hitlist for 5.0$!", "[Hitman] You added Alice to the Hitlist for 5.0$!");
        // After a successful /givehit, no usage line may be printed, whether the sender is a
        // player or the console.
        notSaid("[to Alice] /givehit <player> <bounty>", "[to CONSOLE] /givehit <player> <bounty>");
    }

    @Test
    void aFailedHitlistWriteRefundsTheBounty() throws Exception {
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 100");
        try (Statement st = DBManager.getInstance((Hitman) plugin).getConnection().createStatement()) {
            // With the hitlist table dropped, writing the bounty fails; Alice still reads 100.0
            // afterwards, so she ends up paying nothing.
            st.execute("DROP TABLE hitman_hitlist");
        }
        server.output.clear();
        run("as Alice /givehit Bob 50\nmoney Alice", "[money] Alice: 100.0");
    }

    @Test
    void aMemberFiredOfflineWithoutAReasonHasNoReasonStored() throws Exception {
        member("Bob");
        run("quit Bob\n/hfire Bob");
        // A fire without a reason stores null, and the join message then has no Reason part.
        assertNull(HitmanFireNotsDAO.getNotification("Bob", (Hitman) plugin).getReason());
        run("join Bob", "[to Bob] You are no longer a Hitman!");
    }

    @Test
    void warningLookupsCloseTheirStatements() throws Exception {
        member("Bob");
        run("/hwarn Bob add late 2");
        JdbcConnection connection = DBManager.getInstance((Hitman) plugin).getConnection().unwrap(JdbcConnection.class);
        // Counts open statements on the driver's own connection before and after a warning lookup;
        // equal counts show the lookup closed what it opened.
        int open = connection.getActiveStatementCount();
        run("/hwarn Bob show", "[Hitman] Sum of warning counts: 2");
        assertEquals(open, connection.getActiveStatementCount());
    }
}
