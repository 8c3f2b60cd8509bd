/*
 * Checks the refusals and branches of each command and of the kill event. Each player's messages
 * are read in order through to(), so a sequence of refusals is checked exactly. A few DAO reads
 * cover state the messages can't show.
 */
package telsaria.hitman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import telsaria.hitman.POJO.HitmanMember;
import telsaria.hitman.database.HitmanLeaderDAO;
import telsaria.hitman.database.HitmanMemberDAO;
import telsaria.hitman.main.Hitman;

/** The rules, branches and error paths that the commands and events rest on. */
class RulesTest extends ServerTest {

    @Test
    void givehitRefusals() {
        member("Carol");
        // Carol is a member, so she can't be targeted even by the console. The usage line follows
        // only the unknown player, the zero bounty and the unparsable one. A bounty of 20 against
        // a balance of 10 fails, so Alice keeps 10.0.
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 10\nas Alice /givehit Alice 5\nas Alice /givehit Carol 5\n"
                + "as Alice /givehit Zed 5\nas Alice /givehit Bob 0\nas Alice /givehit Bob abc\nas Alice /givehit Bob 20\n"
                + "money Alice\n/givehit Carol 5", "[money] Alice: 10.0", "[Hitman] You can't set a Hitman onto the Hitlist!");
        assertEquals(List.of("You can't set yourself onto the Hitlist!", "You can't set a Hitman onto the Hitlist!",
                "Player Zed not found!", "/givehit <player> <bounty>", "Bounty must be higher than 0!", "/givehit <player> <bounty>",
                "Invalid Amount! Try again!", "/givehit <player> <bounty>", "You don't have enough money!"), to("Alice"));
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        run("join Alice\njoin Bob\n/givehit Bob 5\nas Alice /givehit Bob 5\nas Alice /hitlist\nas Alice /hitlist clear\n"
                + "as Alice /hitlist remove Bob\nas Alice /hinvite Bob\nas Alice /hjoin\nas Alice /hleave\nas Alice /hlocate Bob\n"
                + "as Alice /hleader add Bob\nas Alice /hwarn Bob show\nas Alice /hwarn Alice show");
        String that = "You don't have permission to do that!";
        String these = "You don't have permission to do this!";
        // There are eleven refusals in command order. "that" answers givehit, hitlist, hleave,
        // hlocate and both hwarn shows; "this" answers clear, remove, hinvite, hjoin and hleader.
        assertEquals(List.of(that, that, these, these, these, these, that, that, these, that, that), to("Alice"));
    }

    @Test
    void hitlistClearByPermissionOrConsole() {
        // Alice's permission lets her clear even an empty list, which is just reported empty; the
        // console clears with no permission at all.
        run("join Alice\nperm Alice hitman.hitlist.clear\nas Alice /hitlist clear\njoin Bob\n/givehit Bob 5\nas Alice /hitlist clear\n"
                + "/givehit Bob 5\n/hitlist clear\n/hitlist",
                "[to Alice] The Hitlist is empty!", "[to Alice] Hitlist has been cleared!", "[Hitman] Hitlist has been cleared!",
                "[Hitman] The Hitlist is empty!");
    }

    @Test
    void theMemberCapHoldsForInviteAndJoin() throws Exception {
        // Eleven members added directly through the DAO stay below the cap, so the invite passes.
        // A twelfth then makes both the pending join and a new invite refuse.
        for (int i = 0; i < 11; i++) {
            HitmanMemberDAO.addMember(new HitmanMember("m" + i, 1, 0, 0L), (Hitman) plugin);
        }
        run("join Bob\njoin Carol\nperm Bob hitman.join\n/hinvite Bob", "[Hitman] You have invited Bob!");
        HitmanMemberDAO.addMember(new HitmanMember("m11", 1, 0, 0L), (Hitman) plugin);
        run("as Bob /hjoin\n/hinvite Carol", "[to Bob] Maximum amount of Hitman members reached!",
                "[Hitman] Maximum amount of Hitman members reached!");
    }

    @Test
    void inviteRefusals() {
        member("Carol");
        // Dan is banned before being invited. The second invite to Bob meets the already-invited
        // check, and Carol meets the already-member check.
        run("join Alice\njoin Bob\njoin Dan\nban Dan\nperm Alice hitman.invite\nas Alice /hinvite Alice\nas Alice /hinvite Zed\n"
                + "as Alice /hinvite Dan\nas Alice /hinvite Bob\nas Alice /hinvite Bob\nas Alice /hinvite Carol");
        assertEquals(List.of("You can't invite yourself!", "Player not found!", "You can't invite a banned player!",
                "You have invited Bob!", "This player is already invited!", "This player is already a Hitman member!"), to("Alice"));
    }

    @Test
    void joinRefusals() {
        member("Carol");
        // Bob holds the join permission but has no invitation, and the console is turned away as a
        // non-player.
        run("join Bob\nperm Bob hitman.join\nas Bob /hjoin\nas Carol /hjoin\n/hjoin", "[to Bob] You are not invited!",
                "[to Carol] You are already a Hitman member!", "[Hitman] This command is just for players!");
    }

    @Test
    void fireRules() throws Exception {
        leader("Boss", "Alice", "Carol");
        member("Bob");
        // Alice is a leader with hitman.fire.member, yet she can't fire Boss, herself, non-member
        // Dan or fellow leader Carol. Dan, not a leader, is refused. Boss fires Carol, which also
        // removes her leader row, and Bob, fired offline by the console, is told when he joins.
        run("join Dan\nperm Alice hitman.fire.member\nas Alice /hfire Boss\nas Alice /hfire Alice\nas Alice /hfire Dan\n"
                + "as Alice /hfire Carol\nas Dan /hfire Bob\nas Boss /hfire Carol\nquit Bob\n/hfire Bob\njoin Bob",
                "[to Dan] You have to be a Hitman leader to do this!", "[to Boss] Carol is no longer a Hitman member!",
                "[Hitman] Bob is no longer a Hitman member!", "[to Bob] You are no longer a Hitman!");
        assertEquals(List.of("You can't fire the Big Boss!", "You can't fire yourself!", "Dan is not a Hitman member!",
                "You don't have permission to do that!"), to("Alice").subList(to("Alice").size() - 4, to("Alice").size()));
        assertFalse(HitmanLeaderDAO.isPlayerLeader("Carol", (Hitman) plugin));
    }

    @Test
    void leaderRules() {
        member("Bob");
        leader("Carol");
        // Bob is promoted and then demoted while offline. Carol is demoted while offline and hears
        // of it on joining. Dan is refused as a non-member. Alice holds hitman.boss and is still
        // told she has no right.
        run("quit Bob\n/hleader add Bob\n/hleader remove Bob\nquit Carol\n/hleader remove Carol\njoin Dan\n/hleader add Dan\n"
                + "join Alice\nperm Alice hitman.boss\nas Alice /hleader add Bob\njoin Carol",
                "[to Alice] You have no right to do that!", "[Hitman] This player is not a Hitman member!",
                "[to Carol] You are no longer a Hitman leader!");
        server.output.clear();
        run("join Bob");
        // Bob's offline promotion and demotion leave him no message at all when he joins.
        assertEquals(List.of(), to("Bob"));
    }

    @Test
    void warnAddRules() {
        member("Bob");
        leader("Carol");
        run("join Boss\njoin Alice\njoin Dan\nperm Alice hitman.warn.add.member\nas Alice /hwarn Bob add late abc\n"
                + "as Alice /hwarn Carol add late 1\nas Alice /hwarn Boss add late 1\nas Bob /hwarn Bob add late 1\n"
                + "as Alice /hwarn Dan add late 1\nas Boss /hwarn Carol add late 1", "[to Boss] You gave Carol a warning!",
                "[to Bob] You can't give yourself a warning!");
        // Alice has only the member warn permission and is refused for a non-numeric count, for a
        // leader, for Boss and for non-member Dan. Boss can warn leader Carol. Bob has no warn
        // permission, yet he gets the self-warning refusal and not a permission one.
        assertEquals(List.of("Invalid warn count!",
                "As you are not the Big Boss nor have the permission you can't give a Hitman leader a warning!",
                "The Big Boss is immortal!", "Player is not a Hitman member!"), to("Alice"));
    }

    @Test
    void warnRemoveAndShowRules() {
        member("Bob");
        leader("Carol");
        run("join Boss\njoin Alice\nperm Alice hitman.warn.remove.member\nperm Bob hitman.warn.show.own\n/hwarn Carol add late 1\n"
                + "as Alice /hwarn Bob remove\nas Alice /hwarn Carol remove\nas Alice /hwarn Boss remove\nas Bob /hwarn Bob remove\n"
                + "as Bob /hwarn Bob show\nas Boss /hwarn Carol remove", "[to Bob] You can't remove your own warnings!",
                "[to Bob] You don't have any warnings!", "[to Boss] You removed Carol's warnings!");
        // Only Carol was warned, so Bob has nothing to remove. Alice can't clear leader Carol's or
        // Boss's warnings, Bob can't clear his own and sees none with show.own, and Boss clears
        // Carol's.
        assertEquals(List.of("Bob doesn't have any warnings to remove!",
                "As you are not the Big Boss nor have the permission you can't remove warnings from a Hitman leader",
                "You can't remove warnings from the Big Boss!"), to("Alice"));
    }

    @Test
    void locateRules() {
        member("Bob");
        leader("Carol");
        run("join Alice\njoin Dan\nquit Dan\njoin Boss\nperm Alice hitman.locate\nperm Carol hitman.locate\nperm Boss hitman.locate\n"
                + "as Alice /hlocate Bob\nas Alice /hlocate Carol\nas Alice /hlocate Alice\nas Alice /hlocate Dan\n"
                + "as Carol /hlocate Bob\nas Boss /hlocate Carol", "[to Carol] Compass target set!", "[to Boss] Compass target set!");
        // Alice holds hitman.locate but is not a member, and she is refused for both Bob and
        // Carol. Dan joined and quit, so he is known but offline. Leader Carol and Boss both
        // succeed.
        assertEquals(List.of("You have no right to do that!", "You have no right to do that!", "You can't locate yourself!",
                "Player is currently offline!"), to("Alice"));
    }

    @Test
    void killsThatPayNoBounty() throws Exception {
        member("Carol");
        run("join Alice\njoin Bob");
        server.output.clear();
        run("kill Alice Bob\nkill Carol Bob",
                "[to Bob] Hitman Info: If you want revenge, set Alice onto the Hitlist and type /givehit Alice <Bounty>!");
        assertEquals(List.of(), to("Carol"));
        // A non-member's kill tells the victim how to put a bounty on the killer. Carol, a member,
        // kills a target with no bounty, so she hears nothing and her kill count stays 0.
        assertEquals(0, HitmanMemberDAO.getMember("Carol", (Hitman) plugin).getKills());
    }

    @Test
    void leaveRefusals() {
        // A player who is not a member is refused, and the console gets only the usage line.
        run("join Alice\nperm Alice hitman.leave\nas Alice /hleave\n/hleave", "[to Alice] You are not a Hitman member!",
                "[to CONSOLE] /hleave");
    }
}
