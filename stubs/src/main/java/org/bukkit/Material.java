// Stand-in for Bukkit's Material: the item types the plugin's menus use.
package org.bukkit;

public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOOK, ENDER_PEARL, GREEN_CONCRETE, IRON_AXE, IRON_BARS,
    IRON_DOOR, NETHER_STAR, OAK_SIGN, PAPER, PLAYER_HEAD, TNT
}
