/*
 * Clicks through the admin menus that /admin opens, using "click NAME SLOT" on the inventory Alex
 * has open and "as NAME TEXT" for the chat lines that some buttons wait for. An open inventory is
 * printed one filled slot per line as "  SLOT MATERIAL name | lore", which the tests match by
 * slot. The setup opens the main menu for Alex, so each test's first click hits a main-menu
 * button: 10 operators, 12 warn, 14 warn list, 16 kick, 28 online players, 30 broadcast, 32 ban
 * list, 34 teleport, 49 TNT, 53 close. After each test ServerTest.stop also checks that no click
 * took an item out of a menu.
 */
package com.me.myadminplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest extends ServerTest {
    @BeforeEach
    void openMainMenu() {
        run("join Alex", "op Alex", "join Sara", "as Alex /admin");
    }

    @Test
    void mainMenuHasButtonsInGlassBorderAndCloses() {
        // The menu is opened again here only so its printout can be read, since the setup's
        // printout is not kept.
        String menu = run("as Alex /admin");
        assertTrue(menu.contains("  0 BLACK_STAINED_GLASS_PANE") && menu.contains("  52 BLACK_STAINED_GLASS_PANE"));
        assertTrue(menu.contains("  10 NETHER_STAR §6مدیریت اوپی ها |") && menu.contains("  49 TNT §4پاک کردن همه چیز! |"));
        assertTrue(menu.contains("  53 IRON_DOOR §cبستن منو | §7منو رو ببند"));
        // A click on the border glass prints nothing at all: no message, and no item taken.
        assertTrue(run("click Alex 0").isEmpty());
        // The TNT button only sends Alex a message.
        assertTrue(run("click Alex 49").contains("[Alex] §cاین قابلیت هنوز اضافه نشده!"));

        // Clicking warn leaves Alex waiting for a chat line, and reopening the menu keeps that
        // wait pending.
        run("as Alex /admin", "click Alex 12", "as Alex /admin");
        // Closing with slot 53 clears the pending chat action, so "hello" goes out as ordinary
        // chat; the later click fails because no inventory is open any more.
        String closed = run("click Alex 53", "as Alex hello", "click Alex 10");
        assertTrue(closed.contains("[Alex] §7حالت چت غیرفعال شد.") && closed.contains("[Sara] <Alex> hello"));
        // This is the console server's own error, printed when handle catches the exception thrown
        // by click.
        assertTrue(closed.contains("Alex has no inventory open"));
    }

    @Test
    void opMenuDeopsAddsAndGoesBack() {
        // Sara is made an operator so that she shows up in the operator menu next to Alex.
        run("op Sara");
        String ops = run("click Alex 10");
        assertTrue(ops.contains("  0 PLAYER_HEAD §6Alex |") && ops.contains("  1 PLAYER_HEAD §6Sara |"));
        // Clicking an operator's head deops that player at once.
        assertTrue(run("click Alex 1").contains("[Alex] §aSara دی اوپی شد!"));
        assertFalse(Bukkit.getPlayer("Sara").isOp());

        // In the operator menu, slot 49 waits for a name in chat and ops that player.
        assertTrue(run("click Alex 49", "as Alex Sara").contains("[Alex] §aSara اوپی شد!"));
        assertTrue(Bukkit.getPlayer("Sara").isOp());
        // Slot 45 of the operator menu goes back to the main menu.
        assertTrue(run("click Alex 10", "click Alex 45").contains("[Alex] opens §4منوی مدیریت\n"));
    }

    @Test
    void warnFromMenuTakesNameThenReason() throws IOException {
        // The menu warn takes two chat lines: first the target's name, then the reason.
        run("click Alex 12", "as Alex Sara", "as Alex flooding");
        // The indentation shows the warn sitting one level below the player's entry in warns.yml.
        assertTrue(file("warns.yml").contains("reason: flooding\n      warnedBy: Alex"));
        assertEquals(1, WarnManager.getInstance().getWarnCount(Bukkit.getPlayer("Sara")));
    }

    @Test
    void warnListOpensDetailsAndGoesBack() {
        run("as Alex /admin warn Sara spam");
        String list = run("click Alex 14");
        // Every online player is listed, including Alex with 0 warns; the count is green at 0 and
        // red at 1.
        assertTrue(list.contains("  0 PLAYER_HEAD §eAlex | §7تعداد وارن: §a0 |"));
        assertTrue(list.contains("  1 PLAYER_HEAD §eSara | §7تعداد وارن: §c1 |"));
        // Clicking Sara's head opens her details, with one paper per warn numbered from 1.
        String details = run("click Alex 1");
        assertTrue(details.startsWith("[Alex] opens §eجزئیات وارن‌های Sara\n"));
        assertTrue(details.contains("  0 PAPER §cوارن #1 | §7دلیل: §fspam | §7توسط: §fAlex"));
        // Slot 49 of the details menu goes back to the warn list, not to the main menu.
        assertTrue(run("click Alex 49").startsWith("[Alex] opens §6لیست وارن‌ها\n"));
    }

    @Test
    void kickMenuKicksAnotherPlayerAsTheClicker() {
        String menu = run("click Alex 16");
        // The kick menu lists other players only, so Sara takes slot 0 and Alex is missing.
        assertTrue(menu.contains("  0 PLAYER_HEAD §cSara |") && !menu.contains("§cAlex"));
        // The kick runs with no reason, so the server's default "Kicked by an operator" text
        // appears.
        String out = run("click Alex 0");
        assertTrue(out.contains("[Sara] kicked: Kicked by an operator") && out.contains("[Alex] §aبازیکن Sara کیک شد!"));
    }

    @Test
    void tpMenuTeleportsTheClickerToThePlayer() {
        // Each join gets its own spot, so Alex starts away from Sara, and matching locations show
        // that he was moved to her.
        Location sara = Bukkit.getPlayer("Sara").getLocation();
        assertTrue(run("click Alex 34").contains("  0 PLAYER_HEAD §aSara |"));
        run("click Alex 0");
        assertEquals(sara, Bukkit.getPlayer("Alex").getLocation());
    }

    @Test
    void onlinePlayersShowsHeadsAndPrintsDetails() {
        String list = run("click Alex 28");
        // Heads follow join order (Alex 0, Sara 1), and each lore line shows health, world,
        // operator status and warn count.
        assertTrue(list.contains("  1 PLAYER_HEAD §aSara | §7سلامتی: §c20/20 | §7مکان: §eworld | §7اوپی: §cخیر | §7وارن: §c0"));
        Location sara = Bukkit.getPlayer("Sara").getLocation();
        String info = run("click Alex 1");
        assertTrue(info.contains("[Alex] §7گرسنگی: §e20/20"));
        // The coordinates are cut to whole numbers, and the height is the 64 that every join
        // starts at.
        assertTrue(info.contains("[Alex] §7مکان: §bworld (" + (int) sara.getX() + ", 64, " + (int) sara.getZ() + ")"));
        assertTrue(info.contains("[Alex] §7اوپی: §cخیر") && info.contains("[Alex] §7حالت پرواز: §cغیرفعال"));

        // More players than the menu holds: heads stop before the back button.
        run(IntStream.range(0, 54).mapToObj(i -> "join P" + i).toArray(String[]::new));
        String full = run("as Alex /admin", "click Alex 28");
        assertTrue(full.contains("  48 PLAYER_HEAD §aP46 |") && full.contains("  49 ARROW §cبازگشت به منوی اصلی\n"));
    }

    @Test
    void broadcastSendsTheNextChatLineToEveryone() {
        String out = run("click Alex 30", "as Alex hello all");
        // The broadcast button sends the next chat line to everyone with a "Server:" prefix and
        // cancels the ordinary chat, so "<Alex>" never appears.
        assertTrue(out.contains("[Sara] §7Server: hello all") && !out.contains("<Alex>"));
    }

    @Test
    void banListShowsBarrierOrBannedPlayers() {
        // An empty ban list shows a single barrier in the middle slot, 22.
        assertTrue(run("click Alex 32").contains("  22 BARRIER §aهیچ بازیکنی بن نیست!"));
        // Slot 49 returns to the main menu before Sara is banned, and the ban list is then opened
        // again.
        run("click Alex 49", "as Alex /admin ban Sara spam");
        assertTrue(run("click Alex 32").contains("  0 PLAYER_HEAD §cSara | §7دلیل: §fspam | §7توسط: §fAlex"));
    }

    @Test
    void chatActionReopensMainMenuAfterwards() {
        // Nobody is not online, so adding an operator fails; the output then has to end with
        // exactly what /admin prints, which proves the main menu was reopened.
        String out = run("click Alex 10", "click Alex 49", "as Alex Nobody");
        assertTrue(out.endsWith("[Alex] §cبازیکن پیدا نشد!\n" + run("as Alex /admin")));
    }
}
