/*
 * Each test writes a config.yml into a JUnit temporary folder and starts a new Server, which loads
 * the plug-in from plugin.yml. The test then joins players, dispatches commands, fires events
 * through the plugin manager and advances ticks by hand. Assertions read players' messages,
 * inventories, health and fire ticks, or an event's cancelled flag and damage. Records of the
 * ThreadsPlugin logger are captured into an in-memory buffer so tests can search them.
 */
package com.torritia.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each feature through ThreadsPlugin as the stand-in server loads it by plugin.yml. */
class ThreadsPluginTest {

    @TempDir
    Path folder;

    private Server server;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Formats records with SimpleFormatter into log; JUnit builds a new instance per test, so each
     * test gets its own buffer.
     */
    private final StreamHandler logHandler = new StreamHandler(log, new SimpleFormatter());

    @BeforeEach
    void captureLog() {
        Logger.getLogger("ThreadsPlugin").addHandler(logHandler);
    }

    /**
     * The logger is shared across the JVM, so a handler left attached from an earlier test would
     * keep collecting records.
     */
    @AfterEach
    void releaseLog() {
        Logger.getLogger("ThreadsPlugin").removeHandler(logHandler);
    }

    private String log() {
        // StreamHandler buffers what it writes, so records logged just before may not reach the
        // byte buffer until it is flushed.
        logHandler.flush();
        return log.toString();
    }

    private Path configFile() {
        return folder.resolve("plugins/ThreadsPlugin/config.yml");
    }

    /** Writes the test's config.yml (none when null) and loads the plug-in on a new server. */
    private JavaPlugin start(String config) throws Exception {
        // With null, any config.yml already in the folder is kept, which the default-config test
        // relies on for its second start.
        if (config != null) {
            writeConfig(config);
        }
        // A new Server forgets the players and played-before names of the previous one, so a name
        // can count as a first join again.
        server = new Server(folder.toFile());
        return server.loadPlugin();
    }

    private void writeConfig(String config) throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), config);
    }

    private Player join(String name, boolean op) {
        Player player = new Player(name);
        player.setOp(op);
        // Server.join fires PlayerJoinEvent before it records the name as played, so listeners see
        // a first join as new.
        server.join(player);
        return player;
    }

    /**
     * Returning the event lets the test read its cancelled flag or final damage after every
     * listener has run.
     */
    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static long count(Player player, String message) {
        return player.getMessages().stream().filter(message::equals).count();
    }

    @Test
    void enableCopiesTheDefaultConfigOnlyWhenAbsent() throws Exception {
        start(null);
        byte[] bundled = getClass().getResourceAsStream("/config.yml").readAllBytes();
        assertEquals(new String(bundled, StandardCharsets.UTF_8), Files.readString(configFile()));
        assertTrue(log().contains("ThreadsPlugin enable"));

        writeConfig("sunburn_enabled: false\n");
        start(null);
        assertEquals("sunburn_enabled: false\n", Files.readString(configFile()));
        server.disablePlugin();
        assertTrue(log().contains("ThreadsPlugin disable."));
    }

    @Test
    void joinMessageLinksTheWebPage() throws Exception {
        start(null);
        BaseComponent message = join("Alex", false).getComponents().get(0);
        assertTrue(message.toPlainText().startsWith("§c¡Plugin ThreadsPlugin v1.0!, usa: /thhelp"));
        BaseComponent link = message.getExtra().get(0);
        assertEquals("§aThreads Web", link.toPlainText());
        assertEquals("https://modrinth.com/plugin/threadsplugin", link.getClickEvent().getValue());
        assertNotNull(link.getHoverEvent());
    }

    @Test
    void helpListsTheCommands() throws Exception {
        start("sunburn_enabled: false\n");
        Player player = join("Alex", false);
        server.dispatchCommand(player, "thhelp");
        server.tick(1);
        assertEquals(4, player.getMessages().size());
        assertTrue(player.getMessages().get(3).startsWith("§e/reloadconfig"));
    }

    @Test
    void divineTotemSavesFromLethalHitsUntilItsUsesRunOut() throws Exception {
        start("sunburn_enabled: false\n");
        Player player = join("Alex", false);
        server.dispatchCommand(player, "createdivinetotem");
        server.tick(1);
        assertTrue(player.getMessages().contains("§a¡Divine totem is add on your inventory!"));
        ItemStack totem = player.getInventory().getContents()[0];
        assertEquals(Material.TOTEM_OF_UNDYING, totem.getType());
        assertEquals(List.of("§7Uses: 36"), totem.getItemMeta().getLore());

        // Only a held divine totem counts, so until it goes into the main hand a lethal hit is not
        // cancelled.
        assertFalse(call(new EntityDamageEvent(player, 20)).isCancelled());
        player.getInventory().setItemInMainHand(totem);
        // A hit of 5 is below the player's health, so Totem returns before touching the totem and
        // no use is spent.
        assertFalse(call(new EntityDamageEvent(player, 5)).isCancelled());
        assertTrue(call(new EntityDamageEvent(player, 20)).isCancelled());
        // Totem reads the number after the "Uses: " prefix, 36, and writes back 35.
        assertEquals(List.of("§7Uses: 35"), totem.getItemMeta().getLore());

        // In the off hand, a totem with one use left saves once and is gone.
        player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        ItemMeta meta = totem.getItemMeta();
        meta.setLore(List.of("§7Uses: 1"));
        totem.setItemMeta(meta);
        // The main hand was emptied just above, so Totem falls through to the off hand.
        player.getInventory().setItemInOffHand(totem);
        assertTrue(call(new EntityDamageEvent(player, 20)).isCancelled());
        // One use left becomes zero, so Totem replaces the off-hand item with AIR instead of
        // rewriting the lore.
        assertEquals(Material.AIR, player.getInventory().getItemInOffHand().getType());
        assertFalse(call(new EntityDamageEvent(player, 20)).isCancelled());
    }

    @Test
    void reloadConfigNeedsThePermissionAndEveryModuleRereads() throws Exception {
        start("Announce: [{Message: Uno, Time: 1}]\n");
        Player op = join("Op", true);
        Player guest = join("Guest", false);
        server.dispatchCommand(guest, "reloadconfig");
        assertTrue(guest.getMessages().contains("§cYou do not have permission to use this command."));
        List<String> console = new ArrayList<>();
        // console::add works as a CommandSender because that interface has only sendMessage, so
        // every reply lands in the list.
        server.dispatchCommand(console::add, "reloadconfig");
        assertEquals(List.of("/reloadconfig"), console);

        server.tick(1);
        writeConfig("BlockItem: true\nBlockedItems: [\"minecraft:tnt\"]\nAnnounce: [{Message: Dos, Time: 1}]\n"
                + "modifiers: {zombie: {id: \"minecraft:zombie\", dmgmodifier: 2.0}}\n");
        server.dispatchCommand(op, "reloadconfig");
        server.tick(21);
        assertTrue(op.getMessages().contains("§a¡Configuration is loaded correctly!"));
        op.getInventory().setItemInMainHand(new ItemStack(Material.TNT));
        // The op holds TNT, now in BlockedItems, and the right-click is still cancelled, so being
        // an op does not lift the block.
        assertTrue(call(new PlayerInteractEvent(op, Action.RIGHT_CLICK_AIR)).isCancelled());
        assertEquals(8, call(new EntityDamageByEntityEvent(new LivingEntity(EntityType.ZOMBIE, 20), guest, 4)).getDamage());
        // The old timer is cancelled and the new one runs once a period: at once and 20 ticks on.
        assertEquals(1, count(op, "Uno"));
        // Server.schedule makes a delay of zero or one fall due on the next tick. Dos, scheduled
        // on tick 1, runs on tick 2 and again on tick 22, the last of the 21 ticks, while Uno ran
        // only on tick 1.
        assertEquals(2, count(op, "Dos"));
    }

    @Test
    void modifiersScaleDamageAndTheAttackersHealth() throws Exception {
        start("modifiers:\n  zombie: {id: \"minecraft:zombie\", dmgmodifier: 2.0, hpmodifier: 1.5}\n"
                + "  skeleton: {id: \"minecraft:skeleton\", dmgmodifier: 3.0, hpmodifier: 2.0}\n");
        Player player = join("Alex", false);
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, 20);
        zombie.setHealth(10);
        // The zombie's 4 damage is doubled to 8, and with hpmodifier 1.5 its own health goes from
        // 10 to 15.
        assertEquals(8, call(new EntityDamageByEntityEvent(zombie, player, 4)).getDamage());
        assertEquals(15, zombie.getHealth());
        call(new EntityDamageByEntityEvent(zombie, player, 4));
        // 15 times 1.5 is 22.5, above the zombie's max health of 20, so its health is held at 20.
        assertEquals(20, zombie.getHealth());
        LivingEntity strongZombie = new LivingEntity(EntityType.ZOMBIE, 100);
        strongZombie.setHealth(30);
        call(new EntityDamageByEntityEvent(strongZombie, player, 4));
        assertEquals(45, strongZombie.getHealth());

        LivingEntity skeleton = new LivingEntity(EntityType.SKELETON, 20);
        skeleton.setHealth(5);
        Projectile arrow = new Projectile(EntityType.ARROW, skeleton);
        // An arrow's damage is scaled by its shooter's entry, 2 times 3 gives 6, but the
        // skeleton's health stays at 5.
        assertEquals(6, call(new EntityDamageByEntityEvent(arrow, player, 2)).getDamage());
        assertEquals(5, skeleton.getHealth());
        // A player has no modifiers entry, so its 3 damage is left as it is.
        assertEquals(3, call(new EntityDamageByEntityEvent(player, zombie, 3)).getDamage());
    }

    @Test
    void onlyAFirstJoinGetsRandomItemsFromTheList() throws Exception {
        // no_such_item matches no material and is skipped, so draws come only from bread and
        // torch.
        start("random_inventory: {enabled: true, count: 4, items: [bread, torch, no_such_item]}\n");
        ItemStack[] items = join("Alex", false).getInventory().getContents();
        assertEquals(4, items.length);
        for (ItemStack item : items) {
            assertTrue(item.getType() == Material.BREAD || item.getType() == Material.TORCH);
        }
        // A second join under the same name counts as played before, so the new Player object
        // receives nothing.
        assertEquals(0, join("Alex", false).getInventory().getContents().length);

        start("random_inventory: {enabled: false, count: 4, items: [bread]}\n");
        assertEquals(0, join("Steve", false).getInventory().getContents().length);
    }

    @Test
    void sunburnSetsOnlyExposedPlayersOnFire() throws Exception {
        JavaPlugin plugin = start("sunburn_enabled: true\n");
        Player exposed = join("Exposed", false);
        // Each of these players differs from the exposed one in a single respect: world time, sky
        // light, environment or fire resistance.
        List<Player> safe = List.of(join("Night", false), join("Covered", false), join("Nether", false), join("Resistant", false));
        safe.get(0).teleport(new Location(new World(World.Environment.NORMAL, 13000), new Block(15)));
        safe.get(1).teleport(new Location(new World(World.Environment.NORMAL, 6000), new Block(14)));
        safe.get(2).teleport(new Location(new World(World.Environment.NETHER, 6000), new Block(15)));
        safe.get(3).addPotionEffect(PotionEffectType.FIRE_RESISTANCE);
        server.tick(1);
        assertEquals(40, exposed.getFireTicks());
        safe.forEach(player -> assertEquals(0, player.getFireTicks(), player.getName()));

        writeConfig("sunburn_enabled: false\n");
        plugin.reloadConfig();
        // Entity never counts fire ticks down by itself, so they are cleared by hand, and any
        // value after the 40 ticks comes from the plug-in.
        exposed.setFireTicks(0);
        server.tick(40);
        assertEquals(0, exposed.getFireTicks());
    }

    @Test
    void customDropsReplaceVanillaDropsAndSkipBadEntries() throws Exception {
        start("custom_drops:\n  replace_drops: true\n  entities:\n    \"minecraft:zombie\":\n"
                + "      a: {item: diamond, probability: 1}\n      b: {item: no_such_item, probability: 1}\n"
                + "      c: {item: bread, probability: 1.5}\n      d: {item: torch, probability: 0}\n");
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.IRON_INGOT)));
        call(new EntityDeathEvent(new LivingEntity(EntityType.ZOMBIE, 20), drops));
        // Only the diamond drops: the iron ingot is replaced, no_such_item is skipped, probability
        // 1.5 is not taken as a sure drop, and torch at 0 never drops.
        assertEquals(List.of(Material.DIAMOND), drops.stream().map(ItemStack::getType).toList());
    }

    @Test
    void announcementsRepeatAndBadEntriesAreSkipped() throws Exception {
        start("Announce:\n  - {Message: Hola, Time: 2}\n  - {Message: Mal, Time: 1.5}\n  - {Message: Sin tiempo}\n");
        Player player = join("Alex", false);
        server.tick(40);
        assertEquals(List.of("Hola"), player.getMessages().subList(1, player.getMessages().size()));
        server.tick(1);
        // Hola is seen once after 40 ticks and twice after 41, so its second run falls on tick 41.
        assertEquals(2, count(player, "Hola"));
        // split(...).length - 1 counts occurrences. SimpleFormatter ends each record with a line
        // separator, so the phrase is never last, and split's dropping of trailing empty pieces
        // loses none.
        assertEquals(2, log().split("Anuncio con valores nulos").length - 1);
    }

    @Test
    void blockedItemsCannotBeUsed() throws Exception {
        // The uppercase MINECRAFT:BREAD is expected to match bread all the same.
        start("BlockItem: true\nBlockedItems: [\"minecraft:stone_sword\", \"MINECRAFT:BREAD\"]\n"
                + "Messages: {WeaponBlocked: arma, ItemBlocked: item, ConsumeBlocked: comida}\n");
        Player player = join("Alex", false);
        player.getInventory().setItemInMainHand(new ItemStack(Material.STONE_SWORD));
        assertTrue(call(new EntityDamageByEntityEvent(player, new LivingEntity(EntityType.ZOMBIE, 20), 5)).isCancelled());
        assertTrue(call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK)).isCancelled());
        assertFalse(call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR)).isCancelled());
        assertTrue(call(new PlayerItemConsumeEvent(player, new ItemStack(Material.BREAD))).isCancelled());
        assertEquals(List.of("arma", "item", "comida"), player.getMessages().subList(1, 4));
    }
}
