/*
 * Checks that the territory protection handlers refuse or allow player and world actions, based on
 * role, type defaults, overrides and flags. Setup writes a strict type that denies visitors
 * placing blocks and opening doors, then starts the server. It makes Vila over columns 0..9 at
 * full height, with Dev as owner, Alice as MEMBER and Bob, with no role, as the visitor. Tests
 * post Forge events straight to the bus, or act through host.perform. They then read the cancel
 * flag, the event result or the red action-bar denial. Overrides set through the manager apply to
 * the very next event.
 */
package com.selvenix.territories.mod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.Role;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;
import com.selvenix.territories.mod.territory.Territory;
import com.selvenix.territories.mod.territory.TerritoryManager;

import host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerritoryProtectionEventsTest {
    /**
     * A grass block inside Vila's 0..9 columns.
     */
    private static final BlockPos INSIDE = new BlockPos(5, 63, 5);
    /**
     * Beyond every territory these tests create; the farthest of them ends at 29.
     */
    private static final BlockPos OUTSIDE = new BlockPos(50, 63, 50);

    @TempDir
    Path world;
    Host host;
    ServerLevel level;
    ServerPlayer dev;
    ServerPlayer bob;
    ServerPlayer alice;
    TerritoryManager manager;
    Territory vila;

    @BeforeEach
    void start() throws IOException {
        Path types = Files.createDirectories(world.resolve("datapacks/test/data/testpack/territory_types"));
        // Strict denies visitors placing blocks and opening doors unless an override says
        // otherwise.
        Files.writeString(types.resolve("strict.json"), """
                {"default_role_permissions": {"VISITOR": {"lumeriaterritories:place_blocks": false,
                                                          "lumeriaterritories:open_doors": false}}}""");
        host = Host.start(world, true);
        level = host.server().m_129783_();
        dev = host.player("Dev");
        bob = host.join("Bob", false);
        alice = host.join("Alice", false);
        manager = TerritoryManager.of(host.server());
        // Heights -64 to 300 cover every y used here, so only x and z decide whether a spot is in
        // Vila.
        vila = territory("Vila", "lumeriaterritories:village", new BoundingBox(0, -64, 0, 9, 300, 9));
        manager.setOwner(vila, dev.m_20148_());
        // Alice becomes a member, while Bob gets no role and is judged as a visitor.
        manager.setMemberRole(vila, alice.m_20148_(), Role.MEMBER);
    }

    private Territory territory(String name, String type, BoundingBox box) {
        // Passing null as the last argument still lets a box lying inside another territory take
        // it as parent, as Casa does with Vila.
        return manager.create(name, new ResourceLocation(type), Level.f_46428_, box, null);
    }

    /**
     * Returns the posted event so the caller can read its cancel flag or result after the
     * listeners have run.
     */
    private static <E extends Event> E post(E event) {
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * The denial must be the newest message, shown in red on the action bar.
     */
    private static void assertDenied(Player player) {
        Player.Message message = player.messages().get(player.messages().size() - 1);
        assertEquals("You can't do that in this territory.", message.text().getString());
        assertEquals(ChatFormatting.RED, ((MutableComponent) message.text()).getColor());
        assertTrue(message.actionBar());
    }

    @Test
    void breakingAndPlacingFollowTheVisitorOverrideAndTheType() {
        // Only visitors lose breaking. Bob is stopped, while member Alice and owner Dev are not.
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.BREAK_BLOCKS.id(), false);
        host.perform(bob, "break 5 63 5");
        assertEquals(Blocks.GRASS_BLOCK, level.m_8055_(INSIDE).m_60734_());
        assertDenied(bob);
        host.perform(alice, "break 5 63 5");
        assertEquals(Blocks.AIR, level.m_8055_(INSIDE).m_60734_());
        host.perform(dev, "break 6 63 6");
        assertEquals(Blocks.AIR, level.m_8055_(new BlockPos(6, 63, 6)).m_60734_());
        // Outside Vila, Bob's break goes through.
        host.perform(bob, "break 50 63 50");
        assertEquals(Blocks.AIR, level.m_8055_(OUTSIDE).m_60734_());
        // Allowed actions send no message.
        assertTrue(alice.messages().isEmpty() && dev.messages().isEmpty());

        Territory strict = territory("Forte", "testpack:strict", new BoundingBox(20, -64, 20, 29, 300, 29));
        BlockPos inStrict = new BlockPos(25, 64, 25);
        // Forte has no override, so the strict type's default alone refuses Bob.
        assertTrue(post(new BlockEvent.EntityPlaceEvent(level, inStrict, Blocks.STONE.m_49966_(), bob)).isCanceled());
        assertDenied(bob);
        // A zombie placing at the same spot is not refused.
        assertFalse(post(new BlockEvent.EntityPlaceEvent(level, inStrict, Blocks.STONE.m_49966_(), new Mob(EntityType.ZOMBIE, level))).isCanceled());
        // As a member of Forte, Bob is no longer under the visitor default.
        manager.setMemberRole(strict, bob.m_20148_(), Role.MEMBER);
        assertFalse(post(new BlockEvent.EntityPlaceEvent(level, inStrict, Blocks.STONE.m_49966_(), bob)).isCanceled());
        assertFalse(post(new BlockEvent.EntityPlaceEvent(level, OUTSIDE, Blocks.STONE.m_49966_(), bob)).isCanceled());
    }

    @Test
    void aRightClickAsksThePermissionOfTheClickedBlock() {
        // Insertion order is kept, so the i-th value lines up with the i-th position below.
        Map<Block, Permission> blocks = new LinkedHashMap<>();
        blocks.put(new ChestBlock(MapColor.WOOD), Permissions.OPEN_CONTAINERS);
        blocks.put(new DoorBlock(MapColor.WOOD), Permissions.OPEN_DOORS);
        blocks.put(new TrapDoorBlock(MapColor.WOOD), Permissions.OPEN_DOORS);
        blocks.put(new FenceGateBlock(MapColor.WOOD), Permissions.OPEN_DOORS);
        blocks.put(new ButtonBlock(MapColor.STONE), Permissions.USE_BUTTONS);
        blocks.put(new LeverBlock(MapColor.STONE), Permissions.USE_LEVERS);
        blocks.put(new FurnaceBlock(MapColor.STONE), Permissions.USE_FURNACES);
        blocks.put(new EnchantmentTableBlock(MapColor.STONE), Permissions.USE_ENCHANTING);
        blocks.put(new RepeaterBlock(MapColor.STONE), Permissions.USE_REDSTONE);
        List<BlockPos> positions = new ArrayList<>();
        for (Block block : blocks.keySet()) {
            // Block n goes at x = n, y 64, z 0, all inside Vila.
            BlockPos pos = new BlockPos(positions.size(), 64, 0);
            level.m_46597_(pos, block.m_49966_());
            positions.add(pos);
        }
        // The set drops repeats. OPEN_DOORS, shared by the door, trapdoor and fence gate, is
        // denied in a single round.
        for (Permission denied : new LinkedHashSet<>(blocks.values())) {
            // Clearing first leaves exactly one permission denied per round.
            vila.permissionOverrides().clear();
            manager.setPermissionOverride(vila, Role.VISITOR, denied.id(), false);
            int i = 0;
            for (Permission asked : blocks.values()) {
                boolean cancelled = post(new PlayerInteractEvent.RightClickBlock(bob, positions.get(i++))).isCanceled();
                // Only blocks mapped to the denied permission are cancelled. In the OPEN_DOORS
                // round those are the door, trapdoor and gate, and nothing else.
                assertEquals(asked == denied, cancelled, asked.id() + " clicked while " + denied.id() + " is denied");
            }
            // The grass at INSIDE needs none of these permissions and is not refused in any round.
            assertFalse(post(new PlayerInteractEvent.RightClickBlock(bob, INSIDE)).isCanceled());
        }
        // The refusals above have left the denial as Bob's newest message.
        assertDenied(bob);
    }

    @Test
    void bucketsEntitiesMountsAndBeds() {
        // Visitors lose bucket use, entity use, mounting and sleeping.
        for (Permission permission : List.of(Permissions.USE_BUCKETS, Permissions.INTERACT_ENTITIES, Permissions.MOUNT_ANIMALS, Permissions.SLEEP)) {
            manager.setPermissionOverride(vila, Role.VISITOR, permission.id(), false);
        }
        assertTrue(post(new FillBucketEvent(bob, new BlockHitResult(INSIDE))).isCanceled());
        assertFalse(post(new FillBucketEvent(bob, new BlockHitResult(OUTSIDE))).isCanceled());
        // Alice, a member, keeps bucket use.
        assertFalse(post(new FillBucketEvent(alice, new BlockHitResult(INSIDE))).isCanceled());

        Mob cow = new Mob(EntityType.COW, level);
        cow.m_6034_(5, 64, 5);
        Horse horse = new Horse(level);
        horse.m_6034_(5, 64, 5);
        // Both the cow and the horse are refused while entity use and mounting are denied.
        assertTrue(post(new PlayerInteractEvent.EntityInteract(bob, cow)).isCanceled());
        assertTrue(post(new PlayerInteractEvent.EntityInteract(bob, horse)).isCanceled());
        // Allowing mounting lets Bob use the horse although entity use stays denied, while the cow
        // is still refused. So the horse is judged by MOUNT_ANIMALS.
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.MOUNT_ANIMALS.id(), true);
        assertFalse(post(new PlayerInteractEvent.EntityInteract(bob, horse)).isCanceled());
        assertTrue(post(new PlayerInteractEvent.EntityInteract(bob, cow)).isCanceled());
        assertDenied(bob);

        // A bed refused inside Vila shows up as NOT_POSSIBLE_HERE rather than as a cancel.
        // Outside, or with no bed position, the status stays null.
        assertEquals(Player.BedSleepingProblem.NOT_POSSIBLE_HERE,
                post(new PlayerSleepInBedEvent(bob, Optional.of(INSIDE))).getResultStatus());
        assertNull(post(new PlayerSleepInBedEvent(bob, Optional.of(OUTSIDE))).getResultStatus());
        assertNull(post(new PlayerSleepInBedEvent(bob, Optional.empty())).getResultStatus());
    }

    @Test
    void nestedTerritoriesTypeDefaultsAndTaxBlockedOwners() {
        // Casa's 2..4 box sits within Vila, so Vila becomes its parent with no parent given.
        Territory casa = territory("Casa", "lumeriaterritories:house", new BoundingBox(2, -64, 2, 4, 300, 4));
        assertEquals(vila.id(), casa.parentId());
        BlockPos inCasa = new BlockPos(3, 63, 3);
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.BREAK_BLOCKS.id(), false);
        // At inCasa, Casa's own allow beats Vila's deny. INSIDE lies only in Vila and keeps the
        // deny.
        manager.setPermissionOverride(casa, Role.VISITOR, Permissions.BREAK_BLOCKS.id(), true);
        // Casa sets nothing for placing, so Vila's deny carries down to it.
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.PLACE_BLOCKS.id(), false);
        assertFalse(post(new BlockEvent.BreakEvent(level, inCasa, Blocks.GRASS_BLOCK.m_49966_(), bob)).isCanceled());
        assertTrue(post(new BlockEvent.BreakEvent(level, INSIDE, Blocks.GRASS_BLOCK.m_49966_(), bob)).isCanceled());
        assertTrue(post(new BlockEvent.EntityPlaceEvent(level, inCasa, Blocks.STONE.m_49966_(), bob)).isCanceled());

        // Casa is now strict and Vila allows doors, yet the door click in Casa is still refused.
        // The child's type default wins over the parent's override.
        manager.setType(casa, new ResourceLocation("testpack:strict"));
        manager.setPermissionOverride(vila, Role.VISITOR, Permissions.OPEN_DOORS.id(), true);
        level.m_46597_(inCasa, new DoorBlock(MapColor.WOOD).m_49966_());
        assertTrue(post(new PlayerInteractEvent.RightClickBlock(bob, inCasa)).isCanceled());

        // Blocking Vila for tax refuses even its owner.
        manager.setTaxBlocked(vila, true);
        assertTrue(post(new BlockEvent.BreakEvent(level, INSIDE, Blocks.GRASS_BLOCK.m_49966_(), dev)).isCanceled());
        assertDenied(dev);
    }

    @Test
    void flagsForPvpExplosionsGrowthAndSpawns() {
        // PvP is turned off for Vila only.
        manager.setFlagOverride(vila, Flags.ALLOW_PVP.id(), false);
        bob.m_6034_(5, 64, 5);
        // Bob stands inside Vila, so Alice's attack is cancelled and she gets the denial.
        assertTrue(post(new AttackEntityEvent(alice, bob)).isCanceled());
        assertDenied(alice);
        // The hurt event is cancelled as well, but it adds no message, as the unchanged count
        // shows.
        int messages = alice.messages().size() + bob.messages().size();
        assertTrue(post(new LivingHurtEvent(bob, new DamageSource(alice))).isCanceled());
        assertEquals(messages, alice.messages().size() + bob.messages().size());
        // Damage from a mob is not PvP and goes through.
        assertFalse(post(new LivingHurtEvent(bob, new DamageSource(new Mob(EntityType.ZOMBIE, level)))).isCanceled());
        // With Bob moved out of Vila, neither event is cancelled.
        bob.m_6034_(50, 64, 50);
        assertFalse(post(new AttackEntityEvent(alice, bob)).isCanceled());
        assertFalse(post(new LivingHurtEvent(bob, new DamageSource(alice))).isCanceled());

        manager.setFlagOverride(vila, Flags.ALLOW_EXPLOSIONS.id(), false);
        BlockPos inVila = new BlockPos(8, 64, 5);
        BlockPos beside = new BlockPos(12, 64, 5);
        // The origin at x 5.5 is in Vila, so every block is dropped, including beside at x 12
        // outside Vila.
        ExplosionEvent.Detonate atOrigin = post(new ExplosionEvent.Detonate(level, new Explosion(new Vec3(5.5, 64, 5.5), List.of(inVila, beside))));
        assertTrue(atOrigin.getAffectedBlocks().isEmpty());
        // The origin at x 12.5 is outside Vila, so only inVila, at x 8, is dropped and beside
        // stays.
        ExplosionEvent.Detonate nextDoor = post(new ExplosionEvent.Detonate(level, new Explosion(new Vec3(12.5, 64, 5.5), List.of(inVila, beside))));
        assertEquals(List.of(beside), nextDoor.getAffectedBlocks());

        manager.setFlagOverride(vila, Flags.ALLOW_PLANT_GROWTH.id(), false);
        // Growth is set to DENY in Vila and left at DEFAULT outside.
        assertEquals(Event.Result.DENY, post(new BlockEvent.CropGrowEvent.Pre(level, INSIDE, Blocks.GRASS_BLOCK.m_49966_())).getResult());
        assertEquals(Event.Result.DEFAULT, post(new BlockEvent.CropGrowEvent.Pre(level, OUTSIDE, Blocks.GRASS_BLOCK.m_49966_())).getResult());

        manager.setFlagOverride(vila, Flags.ALLOW_MONSTER_SPAWN.id(), false);
        Mob zombie = new Mob(EntityType.ZOMBIE, level);
        zombie.m_6034_(5, 64, 5);
        // A natural zombie spawn in Vila is cancelled. A spawner spawn there is not, and neither
        // is a natural spawn at x 50.
        assertTrue(post(new MobSpawnEvent.FinalizeSpawn(zombie, level, MobSpawnType.NATURAL)).isSpawnCancelled());
        assertFalse(post(new MobSpawnEvent.FinalizeSpawn(zombie, level, MobSpawnType.SPAWNER)).isSpawnCancelled());
        zombie.m_6034_(50, 64, 50);
        assertFalse(post(new MobSpawnEvent.FinalizeSpawn(zombie, level, MobSpawnType.NATURAL)).isSpawnCancelled());
    }
}
