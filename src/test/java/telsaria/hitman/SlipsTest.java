package telsaria.hitman;

import org.junit.jupiter.api.Test;

class SlipsTest extends ServerTest {

    @Test
    void aPlayerWarnsAnOfflineMember() {
        member("Bob");
        run("quit Bob\njoin Alice\nperm Alice hitman.warn.add.member\nas Alice /hwarn Bob add late 2\njoin Bob",
                "[to Alice] You gave Bob a warning!",
                "[to Bob] You got a warning from a Hitman member! Reason: late Warncount: 2",
                "[to Bob] You currently have 2 warnings!");
    }

    @Test
    void aBalanceEqualToTheBountyPays() {
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 50\nas Alice /givehit Bob 50\nmoney Alice",
                "[to Alice] You added Bob to the Hitlist for 50.0$!", "[money] Alice: 0.0");
    }

    @Test
    void noUsageLineFollowsASuccessfulGivehit() {
        run("join Alice\njoin Bob\nperm Alice hitman.givehit\nmoney Alice 10\nas Alice /givehit Bob 5\n/givehit Alice 5",
                "[to Alice] You added Bob to the Hitlist for 5.0$!", "[Hitman] You added Alice to the Hitlist for 5.0$!");
        notSaid("[to Alice] /givehit <player> <bounty>", "[to CONSOLE] /givehit <player> <bounty>");
    }
}
