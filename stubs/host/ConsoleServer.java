// Stand-in of a Minecraft server, which is not rebuilt here: it loads the plug-in named by plugin.yml as a
// server does, lets one player use it by typed lines (listed in the README), and prints what they would see.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager, ServicesManager, BukkitScheduler, Economy {
    private final PrintStream out;
    private final Logger logger;
    private final boolean vault;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<OfflinePlayer, Double> balances = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final ConsolePlayer player = new ConsolePlayer();
    private final Map<String, Object> description;
    private final String name;
    public final JavaPlugin plugin;

    /** The argument novault starts with no Vault plug-in, noeconomy with Vault but no economy. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("plugins"), args.length > 0 ? args[0] : "", System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            server.type(line == null ? "stop" : line);
        } while (line != null && !line.trim().equals("stop"));
    }

    /** Loads the plug-in, with its data folder in plugins, and enables it. */
    public ConsoleServer(File plugins, String mode, PrintStream out) throws Exception {
        this.out = out;
        logger = new Logger("Server", null) {
            public void log(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) record.getThrown().printStackTrace(out);
            }
        };
        vault = !mode.equals("novault");
        if (vault && !mode.equals("noeconomy")) services.put(Economy.class, this);
        Bukkit.setServer(this);

        URL pluginYml = ConsoleServer.class.getResource("/plugin.yml");
        description = new Yaml().load(pluginYml.openStream());
        name = (String) description.get("name");
        String main = (String) description.get("main"), mainPackage = main.substring(0, main.lastIndexOf('.') + 1);
        // As a server's plug-in class loader does, each start loads the plug-in's own classes afresh.
        ClassLoader loader = new URLClassLoader(new URL[]{new URL(pluginYml, ".")}, ConsoleServer.class.getClassLoader()) {
            protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(className)) {
                    Class<?> loaded = findLoadedClass(className);
                    if (loaded == null && className.startsWith(mainPackage)) loaded = findClass(className);
                    return loaded != null ? loaded : super.loadClass(className, resolve);
                }
            }
        };
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(new File(plugins, name));
        logger.info("[" + name + "] Enabling " + name + " v" + description.get("version"));
        plugin.setEnabled(true);
    }

    /** Does what one typed line says, then runs the tasks scheduled for the next tick. */
    public void type(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "console" -> command(message -> out.println(ChatColor.stripColor(message)), Arrays.copyOfRange(words, 1, words.length));
                case "click" -> player.click(words[words.length - 1], words[1].equals("own"));
                case "close" -> player.closeInventory();
                case "item" -> player.inventory.setItem(Integer.parseInt(words[1]), new ItemStack(Material.valueOf(words[2]), 1, (short) 0));
                case "inv" -> player.inventory.print();
                case "money" -> {
                    if (words.length > 1) balances.put(player, Double.valueOf(words[1]));
                    else out.println("Balance: " + getBalance(player));
                }
                case "perm" -> player.permissions.add(words[1]);
                case "gamemode" -> player.gameMode = GameMode.valueOf(words[1].toUpperCase());
                case "stop" -> disablePlugin(plugin);
                default -> {
                    if (line.startsWith("/")) command(player, line.substring(1).trim().split(" +"));
                    else out.println("Unknown line: " + line);
                }
            }
            // Tasks from runTask run once after each typed line rather than on a timed server
            // tick. The copy means that tasks they schedule wait for the next line.
            List<Runnable> tick = new ArrayList<>(tasks);
            tasks.clear();
            tick.forEach(Runnable::run);
        } catch (RuntimeException ex) {
            logger.log(Level.WARNING, "Could not do \"" + line + "\"", ex);
        }
    }

    private void command(CommandSender sender, String[] words) {
        if (!((Map<?, ?>) description.get("commands")).containsKey(words[0])) sender.sendMessage("Unknown command.");
        else if (!plugin.isEnabled()) sender.sendMessage("Cannot run " + words[0] + ": plug-in " + name + " is disabled.");
        else plugin.onCommand(sender, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void fire(Event event) {
        for (Listener listener : List.copyOf(listeners))
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + name, ex.getCause());
                    }
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.of(player);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, unlike Bukkit, where the window reports it as its holder.
        return new Slots(size, size, title);
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public boolean isPluginEnabled(String name) {
        return vault && name.equals("Vault");
    }

    public void disablePlugin(Plugin plugin) {
        // The plugin argument is ignored: the loaded plug-in is disabled and every listener and
        // task is dropped. Bukkit disables only the plug-in passed in.
        if (!this.plugin.isEnabled()) return;
        logger.info("[" + name + "] Disabling " + name);
        this.plugin.setEnabled(false);
        listeners.clear();
        tasks.clear();
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() {};
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        new Thread(task).start();
        return new BukkitTask() {};
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player, 0.0);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        balances.put(player, getBalance(player) - amount);
        return new EconomyResponse();
    }

    /** A window, or the player's own inventory: 0-35 its storage, 39 the helmet. */
    private class Slots implements PlayerInventory {
        private final ItemStack[] items;
        private final int storage;
        private final String title;

        Slots(int size, int storage, String title) {
            items = new ItemStack[size];
            this.storage = storage;
            this.title = title;
        }

        public int getSize() {
            return items.length;
        }

        public ItemStack getItem(int index) {
            return items[index];
        }

        public void setItem(int index, ItemStack item) {
            items[index] = item == null ? null : new ItemStack(item);
        }

        public int firstEmpty() {
            for (int i = 0; i < storage; i++)
                if (items[i] == null) return i;
            return -1;
        }

        public ItemStack getHelmet() {
            return items[39];
        }

        public void setHelmet(ItemStack helmet) {
            setItem(39, helmet);
        }

        void print() {
            out.println(ChatColor.stripColor("== " + title + " =="));
            for (int i = 0; i < items.length; i++)
                if (items[i] != null) {
                    ItemMeta meta = items[i].getItemMeta();
                    out.println(ChatColor.stripColor("  " + i + ": " + items[i].getType() + ":" + items[i].getDurability()
                            + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"") + (meta.hasLore() ? " " + meta.getLore() : "")));
                }
        }
    }

    private class ConsolePlayer implements Player {
        private final UUID uuid = UUID.nameUUIDFromBytes("player".getBytes());
        private final Slots inventory = new Slots(41, 36, "Inventory");
        private final Set<String> permissions = new HashSet<>();
        private GameMode gameMode = GameMode.SURVIVAL;
        private Slots open;

        public void sendMessage(String message) {
            out.println(ChatColor.stripColor(message));
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        public InventoryView getOpenInventory() {
            return new InventoryView() {
                public Inventory getTopInventory() {
                    // This is null when no window is open, unlike Bukkit, where the top inventory
                    // of the default view is then the player's crafting grid.
                    return open;
                }
            };
        }

        public InventoryView openInventory(Inventory inventory) {
            closeInventory();
            open = (Slots) inventory;
            open.print();
            return getOpenInventory();
        }

        public void closeInventory() {
            if (open == null) return;
            Inventory closed = open;
            open = null;
            fire(new InventoryCloseEvent(this, closed));
        }

        public GameMode getGameMode() {
            return gameMode;
        }

        public boolean hasPermission(String name) {
            // Only names added by perm lines count. Unlike Bukkit, permission defaults from
            // plugin.yml and operator status grant nothing here.
            return permissions.contains(name);
        }

        /** Clicks a slot of the open window (of the own inventory when none is open, or own), or the helmet slot. */
        void click(String where, boolean own) {
            boolean helmet = where.equals("helmet");
            Slots clicked = helmet || own || open == null ? inventory : open;
            int slot = helmet ? 39 : Integer.parseInt(where);
            InventoryClickEvent event = new InventoryClickEvent(this, open, clicked, helmet ? InventoryType.SlotType.ARMOR : InventoryType.SlotType.CONTAINER, slot);
            fire(event);
            if (!event.isCancelled() && clicked.getItem(slot) != null) {
                // An uncancelled click on a filled slot simply clears it, where Bukkit would put
                // the item on the cursor.
                clicked.setItem(slot, null);
                out.println("Picked up the item in slot " + slot + ".");
            }
        }
    }
}
