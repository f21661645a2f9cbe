/*
 * Builds the plugin's chest-style admin menus: each public method creates a fresh 54-slot
 * inventory (six rows of nine), fills fixed slots with named icons and player heads, then opens it
 * for the given player. The methods keep no state of their own. Lists come from the server's
 * online players or from the WarnManager and BanManager singletons at the moment of the call, so
 * each menu is a snapshot and does not refresh. Every list menu fills slots from 0 upward and
 * stops before its back button's slot, and plain icons are built through createItem.
 */
package com.me.myadminplugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class AdminMenu {
    
    /**
     * Places each action icon at a fixed slot before the border loop runs. The loop then fills the
     * top and bottom rows around them, so the icon slot numbers and the indexes the loop skips
     * must stay in step.
     */
    public static void openMainMenu(Player player) {
        // A null holder means the inventory belongs to no block or entity; size 54 gives slots 0
        // to 53.
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.DARK_RED + "منوی مدیریت");
        
        // مدیریت اوپی
        ItemStack opItem = createItem(Material.NETHER_STAR, ChatColor.GOLD + "مدیریت اوپی ها",
            ChatColor.GRAY + "لیست اوپی ها رو ببین",
            ChatColor.GRAY + "اوپی اضافه یا حذف کن");
        menu.setItem(10, opItem);
        
        // اخطار دادن به بازیکن
        ItemStack warnItem = createItem(Material.PAPER, ChatColor.YELLOW + "اخطار دادن به بازیکن",
            ChatColor.GRAY + "به بازیکن اخطار بده");
        menu.setItem(12, warnItem);
        
        // لیست وارن‌ها
        ItemStack warnList = createItem(Material.BOOK, ChatColor.GOLD + "لیست وارن‌ها",
            ChatColor.GRAY + "ببین هر بازیکن چند وارن داره");
        menu.setItem(14, warnList);
        
        // کیک کردن بازیکن
        ItemStack kickItem = createItem(Material.IRON_AXE, ChatColor.RED + "کیک کردن بازیکن",
            ChatColor.GRAY + "روی اسم بازیکن کلیک کن تا کیک بشه!");
        menu.setItem(16, kickItem);
        
        // لیست بازیکن‌های آنلاین
        ItemStack playerListItem = createItem(Material.PLAYER_HEAD, ChatColor.BLUE + "لیست بازیکن‌های آنلاین",
            ChatColor.GRAY + "همه بازیکن‌های آنلاین رو ببین");
        menu.setItem(28, playerListItem);
        
        // ارسال پیام همگانی
        ItemStack broadcastItem = createItem(Material.OAK_SIGN, ChatColor.DARK_PURPLE + "ارسال پیام همگانی",
            ChatColor.GRAY + "به همه بازیکن‌ها پیام بفرست");
        menu.setItem(30, broadcastItem);
        
        // لیست بن‌ها
        ItemStack banList = createItem(Material.IRON_BARS, ChatColor.RED + "لیست بن‌ها",
            ChatColor.GRAY + "ببین چه کسی بن شده و با چه دلیلی");
        menu.setItem(32, banList);
        
        // تی‌پی
        ItemStack tpItem = createItem(Material.ENDER_PEARL, ChatColor.LIGHT_PURPLE + "تی‌پی به بازیکن",
            ChatColor.GRAY + "روی اسم بازیکن کلیک کن تا بهش تی‌پی بزنی!");
        menu.setItem(34, tpItem);
        
        // پاک کردن همه چیز
        ItemStack clearItem = createItem(Material.TNT, ChatColor.DARK_RED + "پاک کردن همه چیز!",
            ChatColor.GRAY + "هشدار! این کار غیرقابل برگشته!");
        menu.setItem(49, clearItem);
        
        // بستن منو
        ItemStack closeItem = createItem(Material.IRON_DOOR, ChatColor.RED + "بستن منو",
            ChatColor.GRAY + "منو رو ببند");
        menu.setItem(53, closeItem);
        
        // شیشه‌های خالی برای زیبایی
        for (int i = 0; i < 9; i++) {
            // Skipping i = 4 leaves slot 4 empty. In the bottom row it also keeps slot 49 (4 + 45)
            // for the TNT item set earlier; without this check the glass would overwrite that
            // item.
            if (i != 4) {
                // Passing no lore lines means createItem leaves the pane's lore unset, and the
                // single-space name makes the pane look unnamed.
                ItemStack glass = createItem(Material.BLACK_STAINED_GLASS_PANE, " ");
                menu.setItem(i, glass);
                // The same glass stack goes into the top row (0–8) and the bottom row (45–52);
                // i = 8 is left out there, so slot 53 keeps the close button.
                if (i != 8) menu.setItem(i + 45, glass);
            }
        }
        
        player.openInventory(menu);
    }
    
    public static void openOpMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.GOLD + "مدیریت اوپی ها");
        
        // نمایش اوپی‌ها
        List<String> ops = new ArrayList<String>();
        // Only online players are scanned, so operators who are offline never appear in this menu.
        for (Player op : Bukkit.getOnlinePlayers()) {
            if (op.isOp()) {
                ops.add(op.getName());
            }
        }
        
        // Heads fill slots 0 to 44 in the order the ops were collected. With 50 online ops, only
        // the first 45 are shown.
        int slot = 0;
        for (String opName : ops) {
            // Slot 45 holds the back button, so heads stop before the bottom row.
            if (slot == 45) break;
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setDisplayName(ChatColor.GOLD + opName);
            meta.setLore(Arrays.asList(ChatColor.GRAY + "وضعیت: " + ChatColor.GREEN + "اوپی", ChatColor.GRAY + "برای دی اوپی کلیک کن"));
            meta.setOwner(opName);
            head.setItemMeta(meta);
            menu.setItem(slot, head);
            slot++;
        }
        
        // دکمه اضافه کردن اوپی جدید
        ItemStack addOp = createItem(Material.GREEN_CONCRETE, ChatColor.GREEN + "اضافه کردن اوپی جدید",
            ChatColor.GRAY + "روی این کلیک کن و اسم بازیکن رو بگو");
        // Slot 49 is in the bottom row, which the cap of 45 keeps free of heads.
        menu.setItem(49, addOp);
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(45, back);
        
        player.openInventory(menu);
    }
    
    /**
     * Lists every online player except the viewer as a head in slots 0 to 48. The slot counter
     * advances only when a head is placed, so skipping the viewer leaves no gap. For example, with
     * three players online, the other two land in slots 0 and 1.
     */
    public static void openKickMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.RED + "کیک کردن بازیکن");
        
        int slot = 0;
        for (Player target : Bukkit.getOnlinePlayers()) {
            // The check runs before each placement, so at most 49 heads fit and slot 49 stays free
            // for the back button.
            if (slot == 49) break;
            if (!target.equals(player)) {
                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                meta.setDisplayName(ChatColor.RED + target.getName());
                meta.setLore(Arrays.asList(ChatColor.GRAY + "برای کیک کردن کلیک کن!"));
                meta.setOwner(target.getName());
                head.setItemMeta(meta);
                menu.setItem(slot, head);
                slot++;
            }
        }
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    /**
     * Uses the same layout and viewer exclusion as the kick menu; only the title, name colour and
     * lore differ.
     */
    public static void openTpMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.LIGHT_PURPLE + "تی‌پی به بازیکن");
        
        int slot = 0;
        for (Player target : Bukkit.getOnlinePlayers()) {
            if (slot == 49) break;
            if (!target.equals(player)) {
                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                meta.setDisplayName(ChatColor.GREEN + target.getName());
                meta.setLore(Arrays.asList(ChatColor.GRAY + "برای تی‌پی کلیک کن!"));
                meta.setOwner(target.getName());
                head.setItemMeta(meta);
                menu.setItem(slot, head);
                slot++;
            }
        }
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    /**
     * Unlike the kick and teleport menus, this one lists the viewer too, and the slot counter
     * rises for every online player.
     */
    public static void openWarnListMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.GOLD + "لیست وارن‌ها");
        
        int slot = 0;
        for (Player target : Bukkit.getOnlinePlayers()) {
            if (slot == 49) break;
            // The count is read once per player and shown in red when above zero, green when it is
            // zero.
            int warnCount = WarnManager.getInstance().getWarnCount(target);
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setDisplayName(ChatColor.YELLOW + target.getName());
            meta.setLore(Arrays.asList(
                ChatColor.GRAY + "تعداد وارن: " + (warnCount > 0 ? ChatColor.RED : ChatColor.GREEN) + warnCount,
                ChatColor.GRAY + "برای دیدن جزئیات کلیک کن"
            ));
            meta.setOwner(target.getName());
            head.setItemMeta(meta);
            menu.setItem(slot, head);
            slot++;
        }
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    public static void openBanListMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.RED + "لیست بن‌ها");
        
        // Heads follow the order of this name list; ban details are looked up from a separate map
        // below.
        List<String> bannedNames = BanManager.getInstance().getBannedNames();
        
        // An empty list gets a single barrier icon in slot 22, the middle of the third row (row 2,
        // column 4, counting from 0).
        if (bannedNames.isEmpty()) {
            ItemStack empty = createItem(Material.BARRIER, ChatColor.GREEN + "هیچ بازیکنی بن نیست!", ChatColor.GRAY + "همه چیز تمیزه :)");
            menu.setItem(22, empty);
        } else {
            int slot = 0;
            for (String bannedPlayer : bannedNames) {
                if (slot == 49) break;
                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                meta.setDisplayName(ChatColor.RED + bannedPlayer);
                String reason = "نامشخص";
                String bannedBy = "نامشخص";
                // Details are found by a linear scan of all ban entries for each name, compared
                // case-insensitively. The first match wins, and if nothing matches, both fields
                // keep the placeholder text set just above. With n names and m entries this costs
                // up to n times m comparisons.
                for (BanManager.BanInfo info : BanManager.getInstance().getBannedPlayers().values()) {
                    if (info.name.equalsIgnoreCase(bannedPlayer)) {
                        reason = info.reason;
                        bannedBy = info.bannedBy;
                        break;
                    }
                }
                meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "دلیل: " + ChatColor.WHITE + reason,
                    ChatColor.GRAY + "توسط: " + ChatColor.WHITE + bannedBy
                ));
                meta.setOwner(bannedPlayer);
                head.setItemMeta(meta);
                menu.setItem(slot, head);
                slot++;
            }
        }
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    public static void openWarnDetailMenu(Player player, Player target) {
        // The title embeds the target's name, so it differs for each target.
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.YELLOW + "جزئیات وارن‌های " + target.getName());
        
        List<WarnManager.WarnInfo> warns = WarnManager.getInstance().getWarns(target);
        
        // An empty warning list gets a single barrier icon in slot 22, as in the ban list.
        if (warns.isEmpty()) {
            ItemStack empty = createItem(Material.BARRIER, ChatColor.GREEN + target.getName() + " هیچ وارنی ندارد!", ChatColor.GRAY + "پاک و تمیز :)");
            menu.setItem(22, empty);
        } else {
            int slot = 0;
            for (WarnManager.WarnInfo warn : warns) {
                if (slot == 49) break;
                ItemStack paper = new ItemStack(Material.PAPER);
                ItemMeta meta = paper.getItemMeta();
                // Numbers follow the order returned by getWarns, starting at 1, so the third
                // warning in the list shows as #3. Because the loop stops at 49, warnings past the
                // 49th are not shown.
                meta.setDisplayName(ChatColor.RED + "وارن #" + (slot + 1));
                meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "دلیل: " + ChatColor.WHITE + warn.reason,
                    ChatColor.GRAY + "توسط: " + ChatColor.WHITE + warn.warnedBy
                ));
                paper.setItemMeta(meta);
                menu.setItem(slot, paper);
                slot++;
            }
        }
        
        // This back button is labelled as returning to the warn list rather than to the main menu.
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به لیست وارن‌ها");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    public static void openPlayerList(Player player) {
        Inventory menu = Bukkit.createInventory(null, 54, ChatColor.BLUE + "بازیکن‌های آنلاین");
        
        int slot = 0;
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (slot == 49) break;
            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            meta.setDisplayName(ChatColor.GREEN + online.getName());
            // Health is cast to int, which truncates, so 19.5 shows as 19. The 20 after the slash
            // is fixed text and is not read from the player. The warning count is fetched
            // separately for each listed player.
            meta.setLore(Arrays.asList(
                ChatColor.GRAY + "سلامتی: " + ChatColor.RED + (int)online.getHealth() + "/20",
                ChatColor.GRAY + "مکان: " + ChatColor.YELLOW + online.getWorld().getName(),
                ChatColor.GRAY + "اوپی: " + (online.isOp() ? ChatColor.GREEN + "بله" : ChatColor.RED + "خیر"),
                ChatColor.GRAY + "وارن: " + ChatColor.RED + WarnManager.getInstance().getWarnCount(online)
            ));
            meta.setOwner(online.getName());
            head.setItemMeta(meta);
            menu.setItem(slot, head);
            slot++;
        }
        
        ItemStack back = createItem(Material.ARROW, ChatColor.RED + "بازگشت به منوی اصلی");
        menu.setItem(49, back);
        
        player.openInventory(menu);
    }
    
    /**
     * Builds one item with the given display name. Lore is set only when at least one line is
     * passed, so calls without lore leave it unset. Changes to the meta take effect only once they
     * are written back with setItemMeta.
     */
    private static ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material, 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        item.setItemMeta(meta);
        return item;
    }
}
