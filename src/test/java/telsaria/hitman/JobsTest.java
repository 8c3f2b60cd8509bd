/*
 * Runs each player or console job as typed console steps and checks the printed lines; where
 * messages can't show the result, it reads the database through the DAO classes. Lines beginning
 * "[to Name]" are what that player was told, and "[money] Name: x" answers a balance query.
 */
package telsaria.hitman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import telsaria.hitman.database.HitlistDAO;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

/** One test for each thing players and the console do with the plugin; enable and disable are in EnableTest. */
class JobsTest extends ServerTest {

    @Test
    void putABountyOnAPlayer() throws Exception {
        // Alice pays 50 out of 100 and keeps 50.0, while the console's 25.5 is charged to no one
        // shown; both bounties pile onto Bob, so 50 + 25.5 gives the 75.5 stored in his row.
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 100\nas Alice /givehit Bob 50\n/givehit Bob 25.5\nmoney Alice",
                "[to Alice] You added Bob to the Hitlist for 50.0$!", "[Hitman] You added Bob to the Hitlist for 25.5$!",
                "[money] Alice: 50.0");
        assertEquals(75.5, HitlistDAO.getSearchedEntry("Bob", (Hitman) plugin).getBounty());
    }

    @Test
    void showTheHitlist() {
        // The first /hitlist runs before any bounty exists, so the empty message comes first. The
        // later listing runs largest first with ordinal ranks: 75.5, 30, 10, 5.
        run("join Alice\nperm Alice hitman.hitlist.show\nas Alice /hitlist\njoin Bob\njoin Carol\njoin Dave\njoin Eve\n"
                + "/givehit Bob 10\n/givehit Carol 75.5\n/givehit Dave 30\n/givehit Eve 5\nas Alice /hitlist");
        assertEquals(List.of("The Hitlist is empty!", "The Hitlist:", "1st ~ Carol - 75.5$", "2nd ~ Dave - 30.0$",
                "3rd ~ Bob - 10.0$", "4th ~ Eve - 5.0$"), to("Alice"));
    }

    @Test
    void clearTheHitlist() {
        // Boss is granted no permission in this test, and the clear still succeeds.
        run("join Boss\njoin Bob\n/givehit Bob 10\nas Boss /hitlist clear\n/hitlist",
                "[to Boss] Hitlist has been cleared!", "[Hitman] The Hitlist is empty!");
    }

    @Test
    void takeAPlayerOffTheHitlist() {
        run("join Alice\njoin Bob\n/givehit Bob 10\nperm Alice hitman.hitlist.remove\nas Alice /hitlist remove Bob\n/hitlist remove Bob",
                "[to Alice] Bob has been removed from the Hitlist!", "[Hitman] Bob is not on the Hitlist!");
    }

    @Test
    void inviteAPlayer() {
        run("join Alice\njoin Bob\nperm Alice hitman.invite\nas Alice /hinvite Bob",
                "[to Alice] You have invited Bob!", "[to Bob] You were invited to join the Hitman fraction! Type /hjoin to accept!");
    }

    @Test
    void joinTheHitmen() throws Exception {
        // Carol is already a member so the welcome sent to other members can be checked; the new
        // member's row starts at level 1.
        member("Carol");
        run("join Bob\n/hinvite Bob\nperm Bob hitman.join\nas Bob /hjoin",
                "[to Bob] You are now a Hitmen member! Congratulations!", "[to Carol] Welcome the newest Hitman member, Bob!");
        assertEquals(1, HitmanMemberDAO.getMember("Bob", (Hitman) plugin).getLevel());
    }

    @Test
    void fireAMember() {
        leader("Alice");
        member("Bob", "Carol");
        // Bob is fired while online and told at once; Carol is fired while offline with a reason,
        // so she only learns of it, reason included, when she joins again.
        run("perm Alice hitman.fire.member\nas Alice /hfire Bob\nquit Carol\nas Alice /hfire Carol lazy\njoin Carol",
                "[to Alice] Bob is no longer a Hitman member!", "[to Bob] You are no longer a Hitman member!",
                "[to Alice] Carol is no longer a Hitman member!", "[to Carol] You are no longer a Hitman! Reason: lazy");
    }

    @Test
    void promoteOrDemoteALeader() {
        member("Bob");
        run("join Boss\nperm Boss hitman.boss\nas Boss /hleader add Bob\nas Boss /hleader remove Bob",
                "[to Boss] Bob is now a Hitman leader!", "[to Bob] Congratulations! You were chosen to be a Hitman leader!",
                "[to Boss] Bob is no longer a Hitman leader!", "[to Bob] You are no longer a Hitman leader!");
    }

    @Test
    void showWarnings() {
        member("Bob");
        // Warnings are listed in the order they were added, numbered from 1, and the sum line adds
        // their counts: 2 + 1 = 3.
        run("/hwarn Bob add late 2\n/hwarn Bob add rude 1\njoin Alice\nperm Alice hitman.warn.show.others\nas Alice /hwarn Bob show",
                "[to Alice] 1. Reason: late - Count: 2", "[to Alice] 2. Reason: rude - Count: 1", "[to Alice] Sum of warning counts: 3");
    }

    @Test
    void warnAMember() {
        member("Bob");
        // The console's earlier warning of 2 plus Alice's 1 gives the total of 3 that Bob is told.
        run("/hwarn Bob add late 2\njoin Alice\nperm Alice hitman.warn.add.member\nas Alice /hwarn Bob add rude 1",
                "[to Alice] You gave Bob a warning!", "[to Bob] You have got a warning from a Hitman leader! Reason: rude Warncount: 1",
                "[to Bob] You currently have 3 warnings!");
    }

    @Test
    void clearAMembersWarnings() {
        member("Bob");
        run("/hwarn Bob add late 2\njoin Alice\nperm Alice hitman.warn.remove.member\nas Alice /hwarn Bob remove\n/hwarn Bob show",
                "[to Alice] You removed Bob's warnings!", "[to Bob] Your warnings have been removed!",
                "[Hitman] Bob doesn't have any warnings!");
    }

    @Test
    void leaveTheHitmen() throws Exception {
        // Bob is a leader, so leaving must remove both his member row and his leader row.
        leader("Bob");
        run("perm Bob hitman.leave\nas Bob /hleave", "[to Bob] You are no longer a Hitman member!");
        assertFalse(HitmanMemberDAO.isPlayerHitmanMember("Bob", (Hitman) plugin));
        assertFalse(HitmanLeaderDAO.isPlayerLeader("Bob", (Hitman) plugin));
    }

    @Test
    void locateAPlayer() {
        // Bob moves after the locate, yet the compass still points at 10 64 -5, so the target is
        // the spot at the time of the command and does not follow him.
        run("join Alice\njoin Bob\ntp Bob 10 64 -5\nperm Alice hitman.locate\nas Alice /hlocate Bob\ntp Bob 0 0 0\ncompass Alice",
                "[to Alice] Compass target set!", "[compass] Alice points at 10.0 64.0 -5.0");
    }

    @Test
    void collectABounty() throws Exception {
        member("Alice");
        // A member kills a target with a 50 bounty: she gets the 50, her kill count rises to 1 and
        // Bob leaves the Hitlist.
        run("join Bob\n/givehit Bob 50\nkill Alice Bob\nmoney Alice\n/hitlist",
                "[to Bob] You were killed by a Hitman! You are no longer on the Hitlist!",
                "[to Alice] For killing Bob you get a reward of 50.0$!",
                "[to Alice] You got +1 on your hitman kill count! You currently have 1 kills!",
                "[money] Alice: 50.0", "[Hitman] The Hitlist is empty!");
    }

    @Test
    void hearTheNewsOnJoining() {
        member("Carol");
        // Carol is offline while five notices queue up; her last five lines on joining come in
        // this order: fire, invitation, leader, warning, warning total.
        run("quit Carol\n/hleader add Carol\n/hwarn Carol add late 2\n/hfire Carol lazy\n/hinvite Carol\njoin Carol");
        List<String> news = List.of("You were invited to join the Hitman fraction! Type /hjoin to accept!");
        assertEquals(List.of("You are no longer a Hitman! Reason: lazy", news.get(0),
                "Congratulations! You were chosen to be a Hitman leader!",
                "You got a warning from a Hitman member! Reason: late Warncount: 2", "You currently have 2 warnings!"),
                to("Carol").subList(to("Carol").size() - 5, to("Carol").size()));
        // After the output is cleared, a second rejoin repeats only the invitation, so every other
        // notice is used up by the first join.
        server.output.clear();
        run("quit Carol\njoin Carol");
        assertEquals(news, to("Carol"));
    }
}
