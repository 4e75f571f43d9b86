/*
 * Plugin entry point that builds the feature modules, greets joining players and handles three
 * commands. onEnable stores the static instance, registers itself as a listener and creates each
 * module; several modules register their own listeners and read the configuration in their
 * constructors. onCommand dispatches by command name to handlers that do their work in scheduled
 * tasks. The reload handler re-reads the configuration and then tells each module to reload in
 * turn.
 */
package com.torritia.plugin;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ThreadsPlugin extends JavaPlugin implements Listener {

    /**
     * Kept so that the divine totem command can ask it for the item.
     */
    private Totem totem;
    private DanoHpExtra dañoHpExtra;
    private InventarioAleatorio inventarioAleatorio;
    private NewDrop newDrop;
    private Announce announce;
    private BlockItem blockItem;

    /**
     * Null until onEnable runs. getInstance returns whatever was stored last.
     */
    private static ThreadsPlugin instance;

    @Override
    public void onEnable() {
        instance = this;

        getServer().getPluginManager().registerEvents(this, this);
        inicializarModulos();

        getLogger().info("\u001b[32mThreadsPlugin enable\u001b[0m");
    }

    @Override
    public void onDisable() {
        getLogger().info("ThreadsPlugin disable.");
    }

    public static ThreadsPlugin getInstance() {
        return instance;
    }

    private void inicializarModulos() {
        // Crear instancia de Totem
        this.totem = new Totem(this);

        // Crear instancia de DanoHpExtra
        this.dañoHpExtra = new DanoHpExtra(this);

        // Crear instancia y registrar eventos para InventarioAleatorio
        this.inventarioAleatorio = new InventarioAleatorio(this);
        // DanoHpExtra, NewDrop and BlockItem register their own listeners in their constructors,
        // while InventarioAleatorio is registered here.
        getServer().getPluginManager().registerEvents(this.inventarioAleatorio, this);

        PlayerSunburnTask sunburnTask = new PlayerSunburnTask(this);
        // The first run happens right away, then one every 40 ticks, which is two seconds at the
        // normal 20 ticks per second.
        sunburnTask.runTaskTimer(this, 0L, 40L);

        // Crear instancias de new drops, announces y blockItem
        newDrop = new NewDrop(this);
        // Announce schedules its broadcast timers in its constructor, so announcements start as
        // soon as the plugin enables.
        announce = new Announce(this);
        blockItem = new BlockItem(this);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        TextComponent message = new TextComponent("§c¡Plugin ThreadsPlugin v1.0!, usa: /thhelp\n");
        TextComponent link = new TextComponent("§aThreads Web");
        link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://modrinth.com/plugin/threadsplugin"));
        link.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[] {
                new Text("Clic here to open web")
        }));
        // The link is appended as an extra so it follows the red text and keeps its own click and
        // hover actions. Sending it needs the component API of spigot() rather than plain
        // sendMessage.
        message.addExtra(link);
        event.getPlayer().spigot().sendMessage(message);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Aquí puedes añadir lógica si el jugador se desconecta
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Aquí puedes añadir lógica si el jugador es teleportado
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Aquí puedes procesar el movimiento del jugador, si es necesario.
    }

    // Manejo de muerte de mobs, puedes añadir una lógica específica aquí
    @EventHandler
    public void onMobDeath(EntityDeathEvent event) {
        // Aquí puedes procesar eventos de muerte de mobs o drops de ítems.
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders get false for every command, since each handler
        // needs a player.
        if (!(sender instanceof Player)) {
            return false;
        }

        Player player = (Player) sender;
        // Lowercasing the command name makes the switch match regardless of case. Unknown names
        // fall through to false.
        String command = cmd.getName().toLowerCase();

        switch (command) {
            case "thhelp":
                return handleCommandHelp(player);
            case "createdivinetotem":
                return handleCrearTotemDivinoCommand(player);
            case "reloadconfig":
                return handleReloadConfigCommand(player);
            default:
                return false;
        }
    }

    private boolean handleCommandHelp(Player player) {
        // The help lines are sent from a task on the next server tick rather than inside the
        // command call.
        new BukkitRunnable() {
            @Override
            public void run() {
                player.sendMessage("§a----§l" + "Threads Commands" + "§r§a----");
                player.sendMessage("§e/createdivinetotem" + "§7: §fCreates a divine totem with §336 uses§f, which saves you from death.");
                player.sendMessage("§e/reloadconfig§7: §fReloads the configuration from §8config.yml§f without needing to restart the server.");
            }
        }.runTask(this);
        return true;
    }

    private boolean handleCrearTotemDivinoCommand(Player player) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs as a task on the next tick, so the returned true only means the command was
                // recognised.
                player.getInventory().addItem(totem.crearTotemDivino());
                player.sendMessage("§a¡Divine totem is add on your inventory!");
            }
        }.runTask(this);
        return true;
    }

    private boolean handleReloadConfigCommand(Player player) {
        // Players lacking threadsplugin.reload get a message. True is still returned, so no usage
        // text is shown.
        if (player.hasPermission("threadsplugin.reload")) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Recargar configuración general y dañoHpExtra
                    ThreadsPlugin.this.reloadConfig();
                    ThreadsPlugin.this.dañoHpExtra.recargarConfiguracion();

                    // Recargar configuración de InventarioAleatorio
                    inventarioAleatorio.cargarConfiguracion();

                    // Recargar anuncios
                    announce.reloadAnnouncements();

                    // Recargar new drops
                    if (newDrop != null) {
                        newDrop.loadConfiguration();
                    } else {
                        getLogger().warning("NewDrop instance is null! Configuration not loaded.");
                    }

                    // Recargar blockItem
                    if (blockItem != null) {
                        blockItem.loadConfiguration();
                    } else {
                        getLogger().warning("BlockItem instance is null! Configuration not loaded.");
                    }

                    // The confirmation goes through runTask because this outer task runs off the
                    // main thread. It is sent only after every reload above has finished.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            player.sendMessage("§a¡Configuration is loaded correctly!");
                        }
                    }.runTask(ThreadsPlugin.this);
                }
            }.runTaskAsynchronously(this);
        } else {
            player.sendMessage("§cYou do not have permission to use this command.");
        }
        return true;
    }
}
