/*
 * Drives the /admin command's ban, unban and warn subcommands and its bare form through the
 * console server, and checks what each sender is shown and what lands in bans.yml and warns.yml.
 * Every test begins from players(), where Alex is an operator and Sara is not, so Alex exercises
 * the permitted paths and Sara the refused ones. Output is matched by its "[NAME] " prefix, and
 * sentTo picks out one player's lines in order.
 */
package com.me.myadminplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdminCommandTest extends ServerTest {

    /**
     * JUnit runs ServerTest.start before this subclass setup, so the server is up before Alex and
     * Sara join.
     */
    @BeforeEach
    void players() {
        run("join Alex", "op Alex", "join Sara");
    }

    @Test
    void banKicksStoresAndTellsEveryone() throws IOException {
        // The reason is every word after the name: "spam chat" arrives as two arguments and is
        // joined back with a space, as the kick text on the next line shows.
        String out = run("as Alex /admin ban Sara spam chat");
        assertTrue(out.contains("[Sara] kicked: §cشما توسط Alex بن شدید!\n§7دلیل: spam chat"));
        // Bukkit.broadcastMessage sends to each online player and then to the console, so the
        // announcement must reach both Alex and the console.
        assertTrue(out.contains("[Alex] §cSara توسط Alex بن شد!") && out.contains("[console] §cSara توسط Alex بن شد!"));
        assertTrue(out.contains("[Alex] §aSara بن شد!"));
        String bans = file("bans.yml");
        assertTrue(bans.contains("name: Sara") && bans.contains("reason: spam chat") && bans.contains("bannedBy: Alex"));
    }

    @Test
    void commandsRefuseWithoutPermissionNameOrOnlineTarget() throws IOException {
        // Sara lacks permission, so each subcommand refuses with its own message before looking at
        // arguments, and sentTo gives exactly those three lines in order.
        String refused = run("as Sara /admin ban Alex", "as Sara /admin unban Alex", "as Sara /admin warn Alex");
        assertEquals(List.of("[Sara] §cشما اجازه بن کردن ندارید!", "[Sara] §cشما اجازه آنبان کردن ندارید!",
            "[Sara] §cشما اجازه وارن دادن ندارید!"), sentTo("Sara", refused));
        // With no player name, each subcommand answers with its usage line and does nothing else.
        String usage = run("as Alex /admin ban", "as Alex /admin unban", "as Alex /admin warn");
        assertEquals(List.of("[Alex] §eاستفاده: /admin ban <اسم بازیکن> <دلیل>", "[Alex] §eاستفاده: /admin unban <اسم بازیکن>",
            "[Alex] §eاستفاده: /admin warn <اسم بازیکن> <دلیل>"), sentTo("Alex", usage));
        // Bob never joined, so both commands stop at the player lookup.
        String notFound = run("as Alex /admin ban Bob", "as Alex /admin warn Bob");
        assertEquals(List.of("[Alex] §cبازیکن پیدا نشد!", "[Alex] §cبازیکن پیدا نشد!"), sentTo("Alex", notFound));
        // None of the refused or failed commands may leave a ban behind, and warns.yml must not
        // even gain a warns key.
        assertTrue(BanManager.getInstance().getBannedNames().isEmpty());
        assertFalse(file("warns.yml").contains("warns"));

        // From the console, the ban is given by CONSOLE, with an empty reason when none is given.
        assertTrue(run("admin ban Sara").contains("[console] §aSara بن شد!"));
        // The console sender's name is CONSOLE, and a missing reason is stored as an empty YAML
        // string in the same entry as bannedBy.
        assertTrue(file("bans.yml").contains("reason: ''\n    bannedBy: CONSOLE"));
    }

    @Test
    void unbanMatchesStoredNameInAnyCase() throws IOException {
        run("as Alex /admin ban Sara spam");
        // The confirmation echoes the name as typed ("sARA"), while the stored "Sara" entry is
        // matched regardless of case and removed from the file.
        assertTrue(run("as Alex /admin unban sARA").contains("[console] §asARA آنبان شد!"));
        assertFalse(BanManager.getInstance().isBanned("Sara"));
        assertFalse(file("bans.yml").contains("Sara"));
    }

    @Test
    void warnStoresAndTellsTargetAndWarner() throws IOException {
        String out = run("as Alex /admin warn Sara bad words");
        List<String> toSara = sentTo("Sara", out);
        assertEquals(3, toSara.size());
        // Sara gets three lines in order: the first names the warner, the second ends with the
        // reason, the third with her warn count, which is 1 after one warn.
        assertTrue(toSara.get(0).contains("Alex") && toSara.get(1).endsWith("bad words") && toSara.get(2).endsWith("1"));
        assertEquals(2, sentTo("Alex", out).size());
        String warns = file("warns.yml");
        assertTrue(warns.contains("reason: bad words") && warns.contains("warnedBy: Alex"));
        // One warn stays under the default limit of 3, so nobody is kicked.
        assertFalse(out.contains("kicked"));
    }

    @Test
    void warnLimitFromConfigBansThroughConsole() throws IOException {
        // The server is stopped before the edit so that the next start reads the new limit when
        // the plugin enables.
        run("stop");
        Files.writeString(path("config.yml"), file("config.yml").replace("max-warns-before-ban: 3", "max-warns-before-ban: 2"));
        start();
        // The new server has no players, so the setup joins have to be repeated.
        run("join Alex", "op Alex", "join Sara", "as Alex /admin warn Sara one");
        assertFalse(BanManager.getInstance().isBanned("Sara"));
        // The second warn reaches the limit of 2, so the ban goes through the console and the kick
        // names CONSOLE as the one who banned.
        String out = run("as Alex /admin warn Sara two");
        assertTrue(out.contains("[Sara] kicked: §cشما توسط CONSOLE بن شدید!"));
        assertTrue(file("bans.yml").contains("bannedBy: CONSOLE"));
    }

    @Test
    void adminAloneOpensMenuOnlyForPermittedPlayers() {
        // Both a bare /admin and an unknown subcommand open the main menu for a permitted player.
        assertTrue(run("as Alex /admin").startsWith("[Alex] opens §4منوی مدیریت\n"));
        assertTrue(run("as Alex /admin what").startsWith("[Alex] opens §4منوی مدیریت\n"));
        assertEquals("[Sara] §cشما اجازه استفاده از این دستور را ندارید!\n", run("as Sara /admin"));
        // The console cannot open a menu, so it only gets this message; assertEquals also proves
        // nothing else is printed.
        assertEquals("[console] این دستور فقط توسط بازیکن قابل استفاده است.\n", run("admin"));
    }
}
