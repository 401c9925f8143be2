/*
 * A Bukkit plugin that sells cosmetic hat items and puts them in the player's helmet slot, paid
 * for through a Vault economy. At enable, hat definitions are read from hats.yml into hatNameMap,
 * and each player's purchased hat names are read from save-data.yml into userHatDataMap. The
 * purchased names are written back after each purchase on a worker thread, and again when the
 * plugin is disabled. The hat and hatshop commands open a per-player BasicGUI of owned or unowned
 * hats through UserHatData. The single click handler sends each click to the confirmation window,
 * to a BasicGUI page, or to the helmet slot. The plugin disables itself when Vault or an economy
 * provider is missing.
 */
package dramerio.mchats;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import javafx.util.Pair;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class MinecraftHatsMain extends JavaPlugin implements Listener {
    /**
     * Maps each open confirmation window to the price quoted when it opened and the hat being
     * bought. The click handler recognises the window only by its presence here. Its entry is
     * removed on a successful purchase or when the window closes.
     */
    private static Map<Inventory, Pair<Integer, Hat>> purchaseInventoryMap = new HashMap<>();
    /**
     * Keyed by player UUID. Entries are created lazily by getHatData, and only entries with at
     * least one purchased name are written to disk.
     */
    private static Map<UUID, UserHatData> userHatDataMap = new HashMap<>();

    /**
     * Keyed by each hat's top-level key in hats.yml, which is also the name used in permissions
     * and in saved data.
     */
    private static Map<String, Hat> hatNameMap = new HashMap<>();

    /**
     * Set only in onEnable when a Vault economy provider is registered; otherwise it stays null.
     */
    private static Economy economy;

    // Hat items are recognised by their marker lore line.
    public static boolean isHat(ItemStack item) {
        if (item == null) return false;

        ItemMeta meta = item.getItemMeta();
        // The marker must be a whole lore line equal to dark aqua plus the text. Hat's constructor
        // adds it only to the wearable item, so the shop icons never count as hats.
        if (meta != null && meta.hasLore())
            for (String lore : meta.getLore())
                if (lore.equals(ChatColor.DARK_AQUA + "Hat Item")) return true;

        return false;
    }

    static UserHatData getHatData(UUID uuid) {
        UserHatData hatData = userHatDataMap.get(uuid);
        // A fresh mutable list is stored, so later purchases can add names to the same object that
        // saveData reads.
        if (hatData == null) userHatDataMap.put(uuid, hatData = new UserHatData(new ArrayList<>()));
        return hatData;
    }

    /**
     * Ensures the data folder and file exist, loads the current YAML, then rewrites the whole
     * user-data section from memory and saves it.
     */
    void saveData() {
        try {
            String saveDataFileName = getDataFolder() + File.separator + "save-data.yml";
            File saveDataFile = new File(saveDataFileName);

            saveDataFile.getParentFile().mkdirs();
            if (saveDataFile.createNewFile())
                Bukkit.getLogger().log(Level.INFO, "Created file: \"" + saveDataFileName + "\".");

            YamlConfiguration config = YamlConfiguration.loadConfiguration(saveDataFile);

            // Clearing the section first drops any player whose list is now empty or who is no
            // longer in the map, instead of keeping stale entries from the previous file.
            config.set("user-data", null);
            for (Map.Entry<UUID, UserHatData> entry : userHatDataMap.entrySet())
                if (entry.getValue().unlockedHats.size() > 0)
                    config.set("user-data." + entry.getKey().toString(), entry.getValue().unlockedHats);

            config.save(saveDataFile);
        } catch (Exception ex) {
            // In-memory data is left untouched when this fails, so the next save writes it again.
            Bukkit.getLogger().log(Level.SEVERE, "An unexpected exception occurred while attempting to save data to save-data.yml; user data may not be saved.");
            ex.printStackTrace();
        }
    }

    /**
     * Runs saveData on a scheduler worker thread, so the purchase click does not wait for file
     * I/O. From that thread it reads the same static map the server thread updates.
     */
    void saveDataAsync() {
        new BukkitRunnable() {
            public void run() {
                saveData();
            }
        }.runTaskAsynchronously(this);
    }

    /**
     * The true flag copies the bundled hats.yml out of the plugin jar when the file is absent.
     * Each top-level key is one hat with the fields type, subtype-id, cost, discount-cost,
     * display, lore and permission-needed.
     */
    void loadData() {
        new Loader("hats.yml", true) {
            void load(YamlConfiguration config) {
                for (String hatName : config.getKeys(false)) {
                    // The map is static and never cleared, so a name already present keeps its
                    // first definition.
                    if (hatNameMap.containsKey(hatName)) {
                        Bukkit.getLogger().log(Level.WARNING, "Duplicate hat id: \"" + hatName + "\"; skipping entry.");
                        continue;
                    }

                    Material hatMaterial;
                    try {
                        // valueOf throws for an unknown name, and for a missing type because the
                        // string is null. Either way the catch below skips the hat.
                        hatMaterial = Material.valueOf(config.getString(hatName + ".type"));
                    } catch (Exception ex) {
                        Bukkit.getLogger().log(Level.WARNING, "Could not find material \"" + config.getString(hatName + ".type") + "\" for hat \"" + hatName + "\"; skipping entry.");
                        continue;
                    }

                    // A missing subtype-id reads as 0 and is passed as the stack's data value.
                    ItemStack hatItem = new ItemStack(hatMaterial, 1, (short) config.getInt(hatName + ".subtype-id"));

                    // A missing cost reads as 0, and update treats a zero price as already owned.
                    int hatCost = config.getInt(hatName + ".cost");

                    int hatDiscountCost;
                    // Falls back to the full price. With cost 500 and no discount-cost, players
                    // with the discount permission still pay 500 and see the full-price icon.
                    if (config.isSet(hatName + ".discount-cost")) hatDiscountCost = config.getInt(hatName + ".discount-cost");
                    else hatDiscountCost = hatCost;

                    ItemMeta meta = hatItem.getItemMeta();
                    if (config.isSet(hatName + ".display"))
                        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString(hatName + ".display")));
                    if (config.isSet(hatName + ".lore")) {
                        List<String> lore = config.getStringList(hatName + ".lore");
                        // Each configured line gets a reset prefix and has & codes translated, so
                        // "&6Shiny" becomes a gold line that does not inherit earlier formatting.
                        for (int i = 0; i < lore.size(); i++)
                            lore.set(i, ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', lore.get(i)));
                        // Configured lines are appended after any lore the item meta already
                        // carries.
                        List<String> defLore = meta.getLore();
                        if (defLore == null) defLore = lore;
                        else defLore.addAll(lore);
                        meta.setLore(defLore);
                    }
                    hatItem.setItemMeta(meta);

                    hatNameMap.put(hatName, new Hat(hatName, hatItem, hatCost, hatDiscountCost, config.getBoolean(hatName + ".permission-needed")));
                }
            }
        };
    }

    /**
     * Order matters: hats must be in hatNameMap before any GUI is built, and the economy lookup
     * comes last because it may disable the plugin.
     */
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);

        loadData();
        // Passing false means no default is copied, so on first run nothing is loaded and every
        // player starts with no purchased hats.
        new Loader("save-data.yml", false) {
            void load(YamlConfiguration config) {
                ConfigurationSection userSection = config.getConfigurationSection("user-data");

                if (userSection != null) {
                    for (String uuid : userSection.getKeys(false))
                        userHatDataMap.put(UUID.fromString(uuid), new UserHatData(userSection.getStringList(uuid)));
                }
            }
        };

        // Without Vault, or without a registered economy, the plugin disables itself. Economy
        // calls in the click handlers rely on this field being set.
        if (Bukkit.getPluginManager().isPluginEnabled("Vault")) {
            RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
            if (economyProvider == null) {
                Bukkit.getLogger().log(Level.SEVERE, "[Hats] No economy plugin found; plugin disabled.");
                Bukkit.getPluginManager().disablePlugin(this);
            } else
                economy = economyProvider.getProvider();
        } else {
            Bukkit.getLogger().log(Level.SEVERE, "[Hats] Vault not found; plugin disabled.");
            Bukkit.getPluginManager().disablePlugin(this);
        }
    }

    public void onDisable() {
        // Saves on the calling thread, so the file is written before the plugin stops.
        saveData();

        for (Player player : Bukkit.getOnlinePlayers()) {
            InventoryView inventoryView = player.getOpenInventory();

            if (inventoryView != null) {
                Inventory top = inventoryView.getTopInventory();
                // Closes any plugin window still open. Once the listener is gone, clicks in those
                // windows would no longer be cancelled, and their items could be taken.
                if (top != null && (purchaseInventoryMap.containsKey(top) || BasicGUI.inventoryMap.containsKey(top)))
                    player.closeInventory();
            }
        }
    }

    @EventHandler
    public void onEvent(InventoryClickEvent event) {
        // While one of these windows is open, every click in the view is cancelled, the player's
        // own inventory included, so no item can be moved into the window.
        if (purchaseInventoryMap.containsKey(event.getInventory()) || BasicGUI.inventoryMap.containsKey(event.getInventory()))
            event.setCancelled(true);

        // Everything below runs only when a Player clicks a slot holding a real item.
        if (event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR && event.getWhoClicked() instanceof Player) {
            Player player = (Player) event.getWhoClicked();

            // A hat in the helmet slot cannot be taken out. In creative mode the click instead
            // deletes it outright, and nothing is returned to the inventory.
            if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
                if (isHat(event.getCurrentItem())) {
                    if (event.getWhoClicked().getGameMode() == GameMode.CREATIVE) {
                        event.setCancelled(true);
                        player.getInventory().setHelmet(null);
                        player.sendMessage(ChatColor.GREEN + "[Hats] Hat removed.");
                    } else {
                        event.setCancelled(true);
                    }
                }
            } else {
                // Looks up the clicked inventory rather than the top one, so clicks in the
                // player's own inventory under the window find nothing here.
                Pair<Integer, Hat> purchasePair = purchaseInventoryMap.get(event.getClickedInventory());
                if (purchasePair != null) {
                    event.setCancelled(true);

                    // Slots 11 and 15 hold the confirm and cancel wool that update places in the
                    // confirmation window.
                    if (event.getSlot() == 11) {
                        // The balance is checked again because it may have changed since the
                        // window was opened.
                        if (economy.getBalance(player) < purchasePair.getKey())
                            player.sendMessage(ChatColor.RED + "[Hats] You can no longer afford this item.");
                        else {
                            economy.withdrawPlayer(player, purchasePair.getKey());

                            // Moves the hat between the cached lists and marks both GUIs for
                            // rebuilding, then records the name in the saved list and writes it
                            // off-thread.
                            UserHatData userHatData = getHatData(player.getUniqueId());
                            userHatData.cache_lockedHats.remove(purchasePair.getValue());
                            userHatData.cache_unlockedHats.add(purchasePair.getValue());
                            userHatData.setOutdated();
                            userHatData.unlockedHats.add(purchasePair.getValue().name);
                            saveDataAsync();

                            player.sendMessage(ChatColor.GREEN + "[Hats] Purchase successful.");

                            // Removed before the window closes, so the close handler does not also
                            // report a cancelled purchase.
                            purchaseInventoryMap.remove(event.getClickedInventory());
                        }

                        // Closing is deferred to the next server tick, so the window is not closed
                        // while this click event is still being handled.
                        new BukkitRunnable() {
                            public void run() {
                                event.getWhoClicked().closeInventory();
                            }
                        }.runTask(this);
                    } else if (event.getSlot() == 15) {
                        new BukkitRunnable() {
                            public void run() {
                                event.getWhoClicked().closeInventory();
                            }
                        }.runTask(this);
                    }
                } else {
                    // From the slot checks below, a page has a top control row (slots 0 to 8), a
                    // bottom navigation row, and item slots between them.
                    BasicGUI.InterfaceInventory inventory = BasicGUI.inventoryMap.get(event.getClickedInventory());

                    if (inventory != null) {
                        event.setCancelled(true);

                        if (event.getSlot() < 9) {
                            // The barrier clears the helmet only when it holds a hat, so a real
                            // helmet is never removed.
                            if (event.getCurrentItem().getType() == Material.BARRIER) {
                                if (isHat(player.getInventory().getHelmet())) {
                                    player.getInventory().setHelmet(null);
                                    player.sendMessage(ChatColor.GREEN + "[Hats] Hat removed.");
                                } else player.sendMessage(ChatColor.RED + "[Hats] You do not have an active hat.");

                                new BukkitRunnable() {
                                    public void run() {
                                        player.closeInventory();
                                    }
                                }.runTask(this);
                            } else if (event.getCurrentItem().getType() == Material.LEATHER_HELMET)
                                new BukkitRunnable() {
                                    // The leather helmet switches to the other interface: from the
                                    // shop to the selection, or back.
                                    public void run() {
                                        getHatData(event.getWhoClicked().getUniqueId()).open(event.getWhoClicked(), !inventory.owner.shop);
                                    }
                                }.runTask(this);
                        } else if (event.getSlot() >= event.getInventory().getSize() - 9) {
                            // In the bottom row, a sign in the left-most column goes back a page
                            // and any other sign goes forward. On a 54-slot page the bottom row is
                            // 45 to 53, so slot 45 means previous.
                            if (event.getCurrentItem().getType() == Material.SIGN) {
                                if (event.getSlot() % 9 == 0)
                                    new BukkitRunnable() {
                                        public void run() {
                                            event.getWhoClicked().openInventory(inventory.getPreviousInterface().inventory);
                                        }
                                    }.runTask(this);
                                else
                                    new BukkitRunnable() {
                                        public void run() {
                                            event.getWhoClicked().openInventory(inventory.getNextInterface().inventory);
                                        }
                                    }.runTask(this);
                            }
                        } else {
                            // Item slots map to itemData after skipping the top row, so slot 12 is
                            // entry 3, the fourth item added.
                            Pair<BasicGUI.EventGUI, Object> pair = inventory.itemData.get(event.getSlot() - 9);

                            event.setCancelled(true);

                            new BukkitRunnable() {
                                public void run() {
                                    pair.getKey().onClick(player, pair.getValue());
                                }
                            }.runTask(this);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEvent(InventoryCloseEvent event) {
        // Fires for every closed inventory. Only a confirmation window still registered, meaning
        // no purchase was completed, produces the cancel message.
        Pair<Integer, Hat> pair = purchaseInventoryMap.remove(event.getInventory());
        if (pair != null) event.getPlayer().sendMessage(ChatColor.RED + "[Hats] Purchase cancelled.");
    }

    /**
     * The hat command opens the selection interface and hatshop opens the shop. Any other command
     * name does nothing, and true is always returned.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (command.getName().equals("hat"))
                getHatData(player.getUniqueId()).open(player, false);
            else if (command.getName().equals("hatshop"))
                getHatData(player.getUniqueId()).open(player, true);
        } else sender.sendMessage(ChatColor.RED + "[Hats] You must be a player to use this command.");

        return true;
    }

    /**
     * All the work happens in the constructor, so creating an anonymous subclass reads the file
     * and calls its load right away.
     */
    private abstract class Loader {
        public Loader(String fileName, boolean resource) {
            try {
                File file = new File(getDataFolder().getAbsolutePath() + File.separator + fileName);
                // The bundled default is copied only when resource is true and the file is
                // missing. Otherwise an absent file is skipped silently.
                if (!file.exists() && resource) saveResource(fileName, false);

                if (file.exists()) {
                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

                    load(config);
                }
            } catch (Exception ex) {
                // Exceptions thrown from a subclass's load are caught here too, so one bad file
                // does not stop plugin startup.
                Bukkit.getLogger().log(Level.SEVERE, "An unexpected exception occurred while attempting to load " + fileName + "; some plugin features may not work correctly. Check to make sure the file uses syntax. Error details below.");
                ex.printStackTrace();
            }
        }

        abstract void load(YamlConfiguration config);
    }

    /**
     * Keeps three stacks per hat: the wearable item carrying the marker line, and two shop icons
     * that show the full or the discounted price.
     */
    public static class Hat {
        String name;
        ItemStack item;
        ItemStack displayItemFull;
        ItemStack displayItemDiscount;
        int cost;
        int discountCost;
        boolean permission;

        public Hat(String name, ItemStack item, int cost, int discountCost, boolean permission) {
            this.name = name;
            this.cost = cost;
            this.discountCost = discountCost;
            this.permission = permission;

            // The icons are copies taken before the marker is added, so they carry a cost line but
            // never the marker.
            this.displayItemFull = addLore(new ItemStack(item), ChatColor.WHITE + " > Cost: " + ChatColor.YELLOW + cost);
            this.displayItemDiscount = addLore(new ItemStack(item), ChatColor.WHITE + " > Cost: " + ChatColor.YELLOW + discountCost);

            // The marker is added to the stack passed in, which becomes the shared item put on
            // every player who selects this hat.
            this.item = addLore(item, ChatColor.DARK_AQUA + "Hat Item");
        }

        /**
         * Appends one line after any existing lore and returns the same stack it was given.
         */
        private static ItemStack addLore(ItemStack item, String loreLine) {
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta.getLore();
            if (lore == null) lore = new ArrayList<>();
            lore.add(loreLine);
            meta.setLore(lore);
            item.setItemMeta(meta);
            return item;
        }
    }

    /**
     * Per-player state: a shop and a selection BasicGUI, the saved list of purchased names, and
     * cached lists splitting visible hats into owned and unowned.
     */
    static class UserHatData {
        BasicGUI shopInterface = new BasicGUI(true), selectionInterface = new BasicGUI(false);
        List<String> unlockedHats;
        /**
         * The caches are filled once, on the first rebuild, and after that change only through
         * purchases. The split therefore reflects the permissions the player had at that first
         * rebuild.
         */
        List<Hat> cache_lockedHats = new ArrayList<>();
        List<Hat> cache_unlockedHats = new ArrayList<>();

        public UserHatData(List<String> unlockedHats) {
            this.unlockedHats = unlockedHats;
        }

        void setOutdated() {
            shopInterface.outdated = true;
            selectionInterface.outdated = true;
        }

        /**
         * Rebuilds the chosen interface if it is marked outdated, then opens its first page. With
         * no pages, a message is sent instead.
         */
        void open(HumanEntity player, boolean shop) {
            BasicGUI gui = shop ? shopInterface : selectionInterface;

            update(player, gui, shop);

            if (gui.inventories.size() == 0) {
                player.sendMessage(ChatColor.RED + "[Hats] No entries to display.");
            } else player.openInventory(gui.inventories.get(0).inventory);
        }

        void select(Player player, Hat hat) {
            // Replaces the helmet with the hat's shared item. Any non-hat helmet must already have
            // been moved away by the caller.
            player.getInventory().setHelmet(hat.item);
            player.closeInventory();
            player.sendMessage(ChatColor.GREEN + "[Hats] Selected hat: \"" + hat.name + "\".");
        }

        void update(HumanEntity player, BasicGUI gui, boolean shop) {
            if (gui.outdated) {
                // The lists are filled only while both are empty. Later rebuilds reuse them, so
                // only the page layout is redone.
                if (cache_lockedHats.size() == 0 && cache_unlockedHats.size() == 0) {
                    for (Hat hat : hatNameMap.values()) {
                        // A hat that needs permission-needed is left out of both lists, unless the
                        // player has hats.<name>.
                        if (hat.permission && !player.hasPermission("hats." + hat.name)) continue;

                        // A hat counts as owned when it was bought or when its effective price is
                        // 0. With cost 100 and discount-cost 0, a player with
                        // hats.<name>.discount-cost gets it free.
                        if (unlockedHats.contains(hat.name) || (player.hasPermission("hats." + hat.name + ".discount-cost") ? hat.discountCost == 0 : hat.cost == 0))
                            cache_unlockedHats.add(hat);
                        else cache_lockedHats.add(hat);
                    }
                }

                if (shop) {
                    gui.buildInventory(cache_lockedHats.size());
                    for (Hat lockedHat : cache_lockedHats) {
                        int cost = player.hasPermission("hats." + lockedHat.name + ".discount-cost")? lockedHat.discountCost: lockedHat.cost;
                        // The full-price icon is shown whenever the effective price equals cost,
                        // including a discount-cost equal to cost.
                        gui.addItem(cost == lockedHat.cost ? lockedHat.displayItemFull : lockedHat.displayItemDiscount, cost, new BasicGUI.EventGUI() {
                            void onClick(Player player, Object data) {
                                // This compares against the price captured when the page was
                                // built, and the confirm click checks the same price again.
                                if (cost > economy.getBalance(player)) {
                                    player.sendMessage(ChatColor.RED + "[Hats] You do not have enough money to buy this item.");
                                    player.closeInventory();
                                } else {
                                    // Registered in purchaseInventoryMap before opening, so the
                                    // click handler treats the new window as a confirmation from
                                    // its first click.
                                    Inventory inv = Bukkit.createInventory(null, 9 * 3, ChatColor.DARK_AQUA.toString() + ChatColor.BOLD + "CONFIRM PURCHASE");

                                    purchaseInventoryMap.put(inv, new Pair<>(cost, lockedHat));

                                    inv.setItem(4, MinecraftHatsMain.getItem(Material.SIGN, ChatColor.BOLD + "Confirm purchase?", ChatColor.GRAY + "Click the " + ChatColor.GREEN + "green wool " + ChatColor.GRAY + "to confirm your purchase, or", ChatColor.GRAY + "the " + ChatColor.RED + "red wool " + ChatColor.GRAY + "to cancel."));
                                    inv.setItem(11, MinecraftHatsMain.getItem(Material.WOOL, 5, ChatColor.GREEN.toString() + ChatColor.BOLD + "CONFIRM", ChatColor.GREEN + "Click to purchase."));
                                    inv.setItem(15, MinecraftHatsMain.getItem(Material.WOOL, 14, ChatColor.RED.toString() + ChatColor.BOLD + "CANCEL", ChatColor.RED + "Click to cancel."));
                                    player.openInventory(inv);
                                }
                            }
                        });
                    }
                } else {
                    gui.buildInventory(cache_unlockedHats.size());
                    for (Hat unlockedHat : cache_unlockedHats) {
                        gui.addItem(unlockedHat.item, unlockedHat, new BasicGUI.EventGUI() {
                            void onClick(Player player, Object data) {
                                // A non-hat helmet is moved to the first empty slot before the hat
                                // replaces it. With a full inventory the swap is refused and the
                                // helmet stays. A hat already worn is simply overwritten.
                                if (player.getInventory().getHelmet() != null && !isHat(player.getInventory().getHelmet())) {
                                    int empty = player.getInventory().firstEmpty();
                                    if (empty == -1) player.sendMessage(ChatColor.RED + "[Hats] You have no room in your inventory for this hat.");
                                    else {
                                        player.getInventory().setItem(empty, player.getInventory().getHelmet());
                                        select(player, unlockedHat);
                                    }
                                } else select(player, unlockedHat);
                            }
                        });
                    }
                }

                // Cleared only after the pages are built, so until then each open of this
                // interface rebuilds it.
                gui.outdated = false;
            }
        }
    }

    /**
     * Builds one stack with the given data value, a display name reset to plain formatting, and
     * the lore lines appended after any lore the meta already has.
     */
    static ItemStack getItem(Material type, int damage, String name, String... loreLines) {
        ItemStack item = new ItemStack(type, 1, (short) damage);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.RESET + name);
        List<String> lore = meta.getLore();
        if (lore == null) lore = new ArrayList<>();
        Collections.addAll(lore, loreLines);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    static ItemStack getItem(Material type, String name, String... loreLines) {
        return getItem(type, 0, name, loreLines);
    }
}
