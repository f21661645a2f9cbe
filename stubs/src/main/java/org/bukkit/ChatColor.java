// Stand-in for Bukkit's ChatColor: the colours the plugin uses, each a § code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    AQUA('b'), BLUE('9'), DARK_PURPLE('5'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'),
    LIGHT_PURPLE('d'), RED('c'), WHITE('f'), YELLOW('e');

    private static final String CODE = "([0-9a-fk-orA-FK-OR])";
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "§" + code; }

    /** Turns altColorChar followed by a colour or format code into § and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + CODE, "§$1");
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("§" + CODE, "");
    }
}
