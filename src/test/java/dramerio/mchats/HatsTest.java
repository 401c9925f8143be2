/*
 * JUnit tests that start a ConsoleServer over a fresh temporary plugins folder, optionally after
 * writing a hats.yml into its Hats folder, and then drive the plug-in with typed lines. start
 * loads and enables the plug-in. type clears the captured output before each batch, so the
 * assertions see only what those lines printed. saved polls save-data.yml until it holds the
 * expected text. A second start in the same test builds a new server over the same folder, so
 * files written before stay in place while balances, permissions and items begin empty.
 */
package dramerio.mchats;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import host.ConsoleServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the plug-in, done by typed lines on the stand-in server, then the rules they rest on. */
class HatsTest {
    /**
     * Hat a has no cost and shows under /hat at once. Hat b sells for 100, or for 40 with its
     * discount permission. Hat c needs the hats.c permission, so it shows in neither menu without
     * it.
     */
    static final String HATS = "a: {type: PUMPKIN}\nb: {type: GLASS, cost: 100, discount-cost: 40}\nc: {type: DIRT, permission-needed: true}\n";

    @TempDir
    File plugins;
    ConsoleServer server;
    /**
     * Everything the server prints, log records included, collects here. Only type resets it, so
     * out.toString() right after start still holds the start-up log of every start so far.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Starts the server with this hats.yml; with null, with the one in the data folder or the default. */
    void start(String mode, String hats) throws Exception {
        if (hats != null) {
            // The folder must exist first, because Files.writeString does not create missing
            // parent folders.
            new File(plugins, "Hats").mkdirs();
            Files.writeString(new File(plugins, "Hats/hats.yml").toPath(), hats);
        }
        // The constructor already loads and enables the plug-in, so the enable messages and any
        // SEVERE line are printed before start returns.
        server = new ConsoleServer(plugins, mode, new PrintStream(out, true));
    }

    /** Types the lines and returns what was printed meanwhile. */
    String type(String... lines) {
        out.reset();
        for (String line : lines)
            server.type(line);
        return out.toString();
    }

    /** save-data.yml, once it holds the text, waiting at most 5 s. */
    String saved(String text) throws Exception {
        File file = new File(plugins, "Hats/save-data.yml");
        // This makes up to 100 checks, 50 ms apart, which is the 5 s limit. If the text never
        // appears, the file is returned as it stands, and readString throws if the file was never
        // created. With an empty text, the wait lasts only until the file exists.
        for (int i = 0; i < 100 && !(file.exists() && Files.readString(file.toPath()).contains(text)); i++)
            Thread.sleep(50);
        return Files.readString(file.toPath());
    }

    @Test
    void startWritesDefaultHatsAndHooksEconomy() throws Exception {
        start("", null);
        assertTrue(new File(plugins, "Hats/hats.yml").exists());
        // Money is set first because a balance below the cost gives a refusal instead of the
        // CONFIRM PURCHASE window.
        assertTrue(type("money 100", "/hatshop", "click 9").contains("Glass Helmet\" [See-through.,  > Cost: 100]\n== CONFIRM PURCHASE =="), out.toString());
    }

    @Test
    void startWithoutVaultOrEconomyDisables() throws Exception {
        start("novault", HATS);
        assertTrue(out.toString().contains("[SEVERE] [Hats] Vault not found; plugin disabled."));
        assertTrue(type("/hat").contains("disabled"));
        // The second start uses noeconomy. out still holds the first run's log, and contains finds
        // the new SEVERE line after it.
        start("noeconomy", HATS);
        assertTrue(out.toString().contains("[SEVERE] [Hats] No economy plugin found; plugin disabled."));
        assertTrue(type("/hat").contains("disabled"));
    }

    @Test
    void consoleCommandIsRefused() throws Exception {
        start("", HATS);
        // equals rather than contains is used here, so the refusal must be the only line printed.
        assertTrue(type("console hatshop").equals("[Hats] You must be a player to use this command.\n"));
    }

    @Test
    void hatMenuShowsUnlockedHats() throws Exception {
        start("", HATS);
        String shown = type("/hat");
        // Slot 9 is the first entry slot, so hat a comes first and is the only one listed.
        assertTrue(shown.contains("9: PUMPKIN:0 [Hat Item]") && !shown.contains("GLASS") && !shown.contains("DIRT"), shown);
    }

    @Test
    void permissionAndZeroPriceUnlock() throws Exception {
        // Hat d costs 5 but 0 with its discount permission. Without any permission, neither d nor
        // c shows.
        start("", "c: {type: DIRT, permission-needed: true}\nd: {type: GLASS, cost: 5, discount-cost: 0}\n");
        assertTrue(type("/hat").contains("No entries to display."));
        // Passing null keeps the hats.yml written just before. The new server begins with no
        // permissions, so the two perm lines unlock c and d.
        start("", null);
        String shown = type("perm hats.c", "perm hats.d.discount-cost", "/hat");
        assertTrue(shown.contains("DIRT:0 [Hat Item]") && shown.contains("GLASS:0 [Hat Item]"), shown);
    }

    @Test
    void shopShowsLockedHatsWithCost() throws Exception {
        start("", HATS);
        String shown = type("/hatshop");
        assertTrue(shown.contains("9: GLASS:0 [ > Cost: 100]") && !shown.contains("PUMPKIN") && !shown.contains("DIRT"), shown);
    }

    @Test
    void discountIsShownAndCharged() throws Exception {
        start("", HATS + "e: {type: WOOL, cost: 7}\n");
        String shown = type("perm hats.b.discount-cost", "perm hats.e.discount-cost", "money 100", "/hatshop");
        assertTrue(shown.contains("Cost: 40]") && shown.contains("Cost: 7]"), shown);
        // The test does not fix the shop order, so the GLASS slot is taken from its place in the
        // printed listing. click 11 then confirms in the confirm window.
        type(shown.indexOf("GLASS") < shown.indexOf("WOOL") ? "click 9" : "click 10", "click 11");
        saved("- b");
        // The balance drops from 100 to 60.0, which shows the discount price of 40 was charged
        // rather than 100.
        assertTrue(type("money").equals("Balance: 60.0\n"));
    }

    @Test
    void buyingAHat() throws Exception {
        start("", HATS);
        // Clicks in the own inventory move nothing into the shop or confirm window.
        String shown = type("money 150", "item 0 DIRT", "/hatshop", "click own 0", "click 9", "click own 0");
        // The sign sits at slot 4 of the confirm window. The absence of "Picked up" shows that
        // both clicks in the own inventory were cancelled.
        assertTrue(shown.contains("== CONFIRM PURCHASE ==\n  4: SIGN") && !shown.contains("Picked up"), shown);
        assertTrue(type("click 11").contains("[Hats] Purchase successful.\n"));
        assertTrue(saved("- b").contains("- b"));
        String after = type("money", "/hatshop", "/hat");
        // 150 - 100 leaves 50. With a owned from the start and c locked, the shop has nothing
        // left, while /hat now also lists GLASS.
        assertTrue(after.contains("Balance: 50.0\n[Hats] No entries to display.") && after.contains("GLASS:0 [Hat Item]"), after);
    }

    @Test
    void purchaseRefusedOrCancelled() throws Exception {
        start("", HATS);
        assertTrue(type("money 99", "/hatshop", "click 9").endsWith("You do not have enough money to buy this item.\n"));
        // The balance falls below the cost after the confirm window opens, so the purchase is
        // checked again when it is confirmed.
        assertTrue(type("money 100", "/hatshop", "click 9", "money 99", "click 11").endsWith("You can no longer afford this item.\n[Hats] Purchase cancelled.\n"));
        assertTrue(type("money 100", "/hatshop", "click 9", "click 15").endsWith("CANCEL\" [Click to cancel.]\n[Hats] Purchase cancelled.\n"));
        // Closing the confirm window cancels the purchase without charging. The 100 set on the
        // previous line is still there.
        assertTrue(type("/hatshop", "click 9", "close", "money").endsWith("[Hats] Purchase cancelled.\nBalance: 100.0\n"));
    }

    @Test
    void wearingAHat() throws Exception {
        start("", HATS);
        // Slot 39 is the helmet slot of the player's inventory.
        assertTrue(type("/hat", "click 9", "inv").endsWith("Selected hat: \"a\".\n== Inventory ==\n  39: PUMPKIN:0 [Hat Item]\n"));
    }

    @Test
    void wearingMovesAHelmetAsideOrFindsNoRoom() throws Exception {
        start("", HATS);
        // The DIRT helmet moves to the first empty storage slot, 0, before the hat is put on.
        assertTrue(type("item 39 DIRT", "/hat", "click 9", "inv").endsWith("  0: DIRT:0\n  39: PUMPKIN:0 [Hat Item]\n"));
        // This fills all 36 storage slots, 0 to 35, which overwrites the DIRT in slot 0, so a
        // helmet has nowhere to go.
        for (int i = 0; i < 36; i++)
            type("item " + i + " GLASS");
        String shown = type("item 39 DIRT", "/hat", "click 9", "inv");
        assertTrue(shown.contains("You have no room in your inventory for this hat.") && shown.endsWith("  39: DIRT:0\n"), shown);
    }

    @Test
    void takingAHatOff() throws Exception {
        start("", HATS);
        assertTrue(type("/hat", "click 0").endsWith("You do not have an active hat.\n"));
        // The listing is empty after removal, so the hat item is taken away rather than moved into
        // storage.
        assertTrue(type("/hat", "click 9", "/hat", "click 0", "inv").endsWith("Hat removed.\n== Inventory ==\n"));
    }

    @Test
    void switchingMenus() throws Exception {
        start("", HATS);
        assertTrue(type("/hat", "click 8").contains("== HAT SHOP =="));
        assertTrue(type("click 8").contains("== YOUR HATS =="));
    }

    @Test
    void pagesGoForwardAndBack() throws Exception {
        StringBuilder hats = new StringBuilder();
        for (int i = 0; i < 40; i++)
            hats.append("h" + i + ": {type: GLASS, subtype-id: " + i + "}\n");
        start("", hats.toString());
        String next = type("/hat", "click 53");
        // Opening the next page prints page 1 before page 2, so only the text after the last title
        // is checked.
        next = next.substring(next.lastIndexOf("== YOUR HATS =="));
        // 40 hats put 36 entries on page 1 and 4 on page 2, in slots 9 to 12. Page 2 is the last,
        // so it ends with the previous sign at 45 and has no next sign.
        assertTrue(next.contains("12: GLASS") && !next.contains("13: ") && next.endsWith("45: SIGN:0 \"PREVIOUS PAGE\"\n"), next);
        String back = type("click 45");
        // Back on page 1, the 36 entries reach slot 44, and the next sign sits at 53.
        assertTrue(back.contains("44: GLASS") && back.endsWith("53: SIGN:0 \"NEXT PAGE\"\n"), back);
    }

    @Test
    void helmetSlotGuard() throws Exception {
        start("", HATS);
        // In survival mode, the click on the worn hat is cancelled, so the hat stays in slot 39.
        assertTrue(type("/hat", "click 9", "click helmet", "inv").endsWith("Inventory ==\n  39: PUMPKIN:0 [Hat Item]\n"));
        // equals proves there is no pick-up line, so the creative click was cancelled and the
        // plug-in itself emptied the helmet slot.
        assertTrue(type("gamemode creative", "click helmet", "inv").equals("[Hats] Hat removed.\n== Inventory ==\n"));
    }

    @Test
    void purchasesKeptOverRestart() throws Exception {
        start("", HATS);
        type("/hat", "stop");
        // Opening /hat alone buys nothing, so the file written at stop has no user-data section.
        assertFalse(saved("").contains("user-data"));
        start("", null);
        type("money 100", "/hatshop", "click 9", "click 11", "/hat");
        saved("- b");
        type("stop");
        // stop must close the open window. On this server the top inventory is null once nothing
        // is open.
        assertNull(Bukkit.getOnlinePlayers().iterator().next().getOpenInventory().getTopInventory());
        assertTrue(saved("- b").contains("- b"));
        start("", null);
        assertTrue(type("/hat").contains("GLASS:0 [Hat Item]"));
    }

    @Test
    void isHatOnlyForTheWornItem() throws Exception {
        start("", HATS);
        Player player = Bukkit.getOnlinePlayers().iterator().next();
        type("/hatshop");
        ItemStack icon = player.getOpenInventory().getTopInventory().getItem(9);
        type("/hat", "click 9");
        assertTrue(MinecraftHatsMain.isHat(player.getInventory().getHelmet()));
        // Only the worn hat counts: the shop icon of the same hat, a plain pumpkin and null are
        // all rejected.
        assertFalse(MinecraftHatsMain.isHat(icon) || MinecraftHatsMain.isHat(new ItemStack(Material.PUMPKIN, 1, (short) 0)) || MinecraftHatsMain.isHat(null));
    }

    @Test
    void badOrRepeatedHatEntriesAreSkipped() throws Exception {
        start("", "a: {cost: 0}\nb: {type: NOTHING}\nc: {type: PUMPKIN}\n");
        // An entry without a type reports its material as "null".
        assertTrue(out.toString().contains("[WARNING] Could not find material \"null\" for hat \"a\"; skipping entry.\n[WARNING] Could not find material \"NOTHING\" for hat \"b\""));
        // Enabled again on the same server, as a plug-in manager does, the ids loaded before stay.
        Files.writeString(new File(plugins, "Hats/hats.yml").toPath(), "c: {type: GLASS}\nd: {type: DIRT}\n");
        server.disablePlugin(server.plugin);
        server.plugin.setEnabled(true);
        assertTrue(out.toString().contains("[WARNING] Duplicate hat id: \"c\"; skipping entry."));
        String shown = type("/hat");
        // PUMPKIN from the first load is kept, c's GLASS is refused as a duplicate id, and the new
        // d, DIRT, is added.
        assertTrue(shown.contains("PUMPKIN") && shown.contains("DIRT") && !shown.contains("GLASS"), shown);
    }
}
