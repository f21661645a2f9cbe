/*
 * Covers the plugin's lifecycle and stored data: the config written on enable, bans and warns
 * saved on disable and read back on enable, /admin reload, the ban check on join, and the public
 * BanManager and WarnManager methods called directly. restart() stops the console server so that
 * onDisable runs, then starts a new one on the same folder so that onEnable reads the files again.
 * Tests that edit a data file stop the server first and start it afterwards, so the edited file is
 * what the next enable reads.
 */
package com.me.myadminplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enableWritesConfigAndDisableSavesBansAndWarns() throws IOException {
        String config = file("config.yml");
        assertTrue(config.contains("max-warns-before-ban: 3") && config.contains("auto-save: true")
            && config.contains("reload-success:"));
        // Both data files already exist after the first enable, before anything has been banned or
        // warned.
        assertTrue(Files.exists(path("bans.yml")) && Files.exists(path("warns.yml")));
        // This ban is put straight into the manager's map and not written anywhere, so finding Bob
        // in bans.yml after the restart shows that disabling saves the map.
        BanManager.getInstance().getBannedPlayers().put("b0b", new BanManager.BanInfo("Bob", "grief", "Alex", 1));

        String log = restart();
        assertTrue(log.contains("[MyAdminPanel] §cMyAdminPanel Disabled!"));
        // The log lines carry the plugin's name as prefix and have their colour codes already
        // translated to §.
        assertTrue(log.contains("[MyAdminPanel] §aMyAdminPanel v2.0 Enabled!"));
        assertTrue(file("bans.yml").contains("name: Bob"));
        assertTrue(BanManager.getInstance().isBanned("Bob"));
    }

    @Test
    void reloadRereadsConfigOnlyWithPermission() throws IOException {
        // Only the file changes here; the loaded config keeps the old text until a reload.
        Files.writeString(path("config.yml"), file("config.yml").replace("&a{player}", "&b{player}"));
        assertTrue(run("join Sara", "as Sara /admin reload").contains("[Sara] §cشما اجازه ریلود کردن ندارید!"));
        // The refused reload left the message unchanged, and its &a shows up as §a, so & codes are
        // translated when messages are read.
        assertEquals("§a{player} اوپی شد!", MyAdminPanel.getInstance().getConfigManager().getMessage("op-added"));

        // The console sender has every permission, so its reload is accepted.
        assertTrue(run("admin reload").contains("[console] §aپلاگین با موفقیت ریلود شد!"));
        assertEquals("§b{player} اوپی شد!", MyAdminPanel.getInstance().getConfigManager().getMessage("op-added"));
        // A key that is not in the config gives an empty string, not null.
        assertEquals("", MyAdminPanel.getInstance().getConfigManager().getMessage("missing"));
    }

    @Test
    void bansAndWarnsSurviveRestart() throws IOException {
        run("join Alex", "op Alex", "join Sara", "join Bob");
        Player sara = Bukkit.getPlayer("Sara");
        Player bob = Bukkit.getPlayer("Bob");
        run("as Alex /admin warn Bob spam", "as Alex /admin ban Sara grief");
        restart();
        // Bans are stored under the player's UUID.
        assertTrue(file("bans.yml").contains(sara.getUniqueId() + ":"));
        // Warns sit under the player's UUID, each under its index as a quoted string key starting
        // at '0'.
        assertTrue(file("warns.yml").contains(bob.getUniqueId() + ":\n    '0':"));
        assertEquals(List.of("Sara"), BanManager.getInstance().getBannedNames());
        assertEquals("spam", WarnManager.getInstance().getWarns(bob).get(0).reason);
    }

    @Test
    void bannedPlayerIsTurnedAwayUntilUnbanned() throws IOException {
        // The console bans Sara while she is online, and the restart checks that the ban survives
        // the reload from bans.yml.
        run("join Sara", "admin ban Sara grief");
        restart();
        assertTrue(run("join Sara").contains("[Sara] kicked: §cشما از این سرور بن شده‌اید!\n§7دلیل: grief"));
        // The kicked player is no longer online.
        assertNull(Bukkit.getPlayer("Sara"));

        run("admin unban Sara");
        assertFalse(run("join Sara").contains("kicked"));
        assertNotNull(Bukkit.getPlayer("Sara"));
    }

    @Test
    void publicCallsReadAndRemoveWarnsAndBans() throws IOException {
        run("join Alex", "op Alex", "join Sara", "as Alex /admin warn Sara first", "as Alex /admin warn Sara second");
        Player sara = Bukkit.getPlayer("Sara");
        WarnManager warns = WarnManager.getInstance();
        assertEquals(2, warns.getWarnCount(sara));
        String history = warns.getWarnHistory(sara);
        // The history numbers each warn from 1, puts one per line and closes each with its warner
        // inside parentheses.
        assertTrue(history.contains("§71. §cfirst§7 (") && history.contains("\n§72. §csecond§7 (")
            && history.endsWith("Alex)"));

        // removeLastWarn drops the newest warn and writes warns.yml at once, without a restart.
        warns.removeLastWarn(sara);
        assertEquals("first", warns.getWarns(sara).get(0).reason);
        assertFalse(file("warns.yml").contains("second"));
        warns.removeLastWarn(sara);
        assertEquals(0, warns.getWarnCount(sara));
        // Removing the only warn left deletes the player's whole entry from the file.
        assertFalse(file("warns.yml").contains(sara.getUniqueId().toString()));

        run("as Alex /admin ban Sara spam");
        BanManager bans = BanManager.getInstance();
        // isBanned matches both a Player and a name given in any case.
        assertTrue(bans.isBanned(sara) && bans.isBanned("SARA"));
        assertEquals("spam", bans.getBanReason(sara));
        assertEquals(List.of("Sara"), bans.getBannedNames());
    }

    @Test
    void warnsKeyThatIsNotUuidIsSkipped() throws IOException {
        run("join Sara");
        Player sara = Bukkit.getPlayer("Sara");
        run("stop");
        // The first key is not a UUID and the second is Sara's real one, to check that loading
        // keeps going past the bad entry.
        Files.writeString(path("warns.yml"), "warns:\n  not-a-uuid:\n    0: {reason: lost}\n  " + sara.getUniqueId()
            + ":\n    0: {reason: old, warnedBy: Alex, time: 1}\n");
        start();
        assertEquals("old", WarnManager.getInstance().getWarns(sara).get(0).reason);
        // Only the valid entry is loaded, so Sara has exactly one warn.
        assertEquals(1, WarnManager.getInstance().getWarnCount(sara));
    }
}
