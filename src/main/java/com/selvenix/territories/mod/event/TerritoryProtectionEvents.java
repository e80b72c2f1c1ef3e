/*
 * Cancels or alters Forge events when a territory rule forbids them at the target position. Player
 * actions (break, place, right-click, bucket use, entity interaction, sleep) are checked with
 * TerritoryApi.hasPermission. PvP, explosions, crop growth and monster spawns are checked with
 * TerritoryApi.getFlag. Most refused player actions are cancelled and then reported through deny
 * as a red message; the damage, explosion, growth, spawn and sleep handlers send none.
 */
package com.selvenix.territories.mod.event;

import com.selvenix.territories.api.Permission;
import com.selvenix.territories.api.TerritoryApi;
import com.selvenix.territories.mod.LangKeys;
import com.selvenix.territories.mod.SelvenixTerritories;
import com.selvenix.territories.mod.territory.Flags;
import com.selvenix.territories.mod.territory.Permissions;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PlayerRideable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SelvenixTerritories.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TerritoryProtectionEvents {
    private TerritoryProtectionEvents() {}

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Cancelling keeps the block in place; the player is then told why through deny.
        if (!TerritoryApi.hasPermission(player, event.getPos(), Permissions.BREAK_BLOCKS)) {
            event.setCanceled(true);
            deny(player);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Only a Player placer is checked, so a placement by any other entity is never blocked
        // here.
        if (event.getEntity() instanceof Player player
                && !TerritoryApi.hasPermission(player, event.getPos(), Permissions.PLACE_BLOCKS)) {
            event.setCanceled(true);
            deny(player);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        // A null permission means the block has no guarded use, so a right-click on, for example,
        // a stone block always passes.
        Permission permission = permissionFor(level, pos);
        if (permission != null && !TerritoryApi.hasPermission(player, pos, permission)) {
            event.setCanceled(true);
            deny(player);
        }
    }

    /**
     * Picks the permission that guards using the block at pos, or null if none applies. The block
     * entity is tested first, so any position whose block entity is a Container maps to
     * OPEN_CONTAINERS before any block-class test runs. The remaining tests go in order, and the
     * first match wins.
     */
    private static Permission permissionFor(Level level, BlockPos pos) {
        if (level.m_7702_(pos) instanceof Container) {
            return Permissions.OPEN_CONTAINERS;
        }
        Block block = level.m_8055_(pos).m_60734_();
        if (block instanceof DoorBlock || block instanceof TrapDoorBlock || block instanceof FenceGateBlock) {
            return Permissions.OPEN_DOORS;
        }
        if (block instanceof ButtonBlock) {
            return Permissions.USE_BUTTONS;
        }
        if (block instanceof LeverBlock) {
            return Permissions.USE_LEVERS;
        }
        if (block instanceof AbstractFurnaceBlock) {
            return Permissions.USE_FURNACES;
        }
        if (block instanceof EnchantmentTableBlock) {
            return Permissions.USE_ENCHANTING;
        }
        if (block instanceof DiodeBlock) {
            return Permissions.USE_REDSTONE;
        }
        return null;
    }

    @SubscribeEvent
    public static void onFillBucket(FillBucketEvent event) {
        Player player = event.getEntity();
        // Only block hits are checked, at the hit block's position; any other hit result passes.
        if (event.getTarget() instanceof BlockHitResult hit
                && !TerritoryApi.hasPermission(player, hit.m_82425_(), Permissions.USE_BUCKETS)) {
            event.setCanceled(true);
            deny(player);
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        // Rideable targets need MOUNT_ANIMALS and every other entity needs INTERACT_ENTITIES. The
        // check uses the target's block position, not the player's.
        Permission permission = target instanceof PlayerRideable
                ? Permissions.MOUNT_ANIMALS : Permissions.INTERACT_ENTITIES;
        if (!TerritoryApi.hasPermission(player, target.m_20183_(), permission)) {
            event.setCanceled(true);
            deny(player);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Only the defender's position counts: an attacker standing where PvP is allowed still
        // cannot hit a defender standing where ALLOW_PVP is off.
        if (event.getTarget() instanceof Player defender) {
            Player attacker = event.getEntity();
            if (!TerritoryApi.getFlag(defender.m_9236_(), defender.m_20183_(), Flags.ALLOW_PVP)) {
                event.setCanceled(true);
                deny(attacker);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // A second PvP guard on the damage itself. It cancels damage to a player when the source's
        // m_7639_ result is a Player and ALLOW_PVP is off at the defender, and unlike
        // onAttackEntity it sends no message.
        if (event.getEntity() instanceof Player defender
                && event.getSource().m_7639_() instanceof Player
                && !TerritoryApi.getFlag(defender.m_9236_(), defender.m_20183_(), Flags.ALLOW_PVP)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        Vec3 origin = event.getExplosion().getPosition();
        // Flooring before the int cast keeps negative coordinates in the right block: -0.5 floors
        // to -1, while a plain cast would give 0.
        BlockPos originPos = new BlockPos(
                (int) Math.floor(origin.f_82479_), (int) Math.floor(origin.f_82480_), (int) Math.floor(origin.f_82481_));
        // If the origin disallows explosions, no block is destroyed at all. Otherwise each
        // affected block survives only where its own position disallows them, so a blast beside a
        // protected area spares that area's blocks. Only the block list is edited.
        if (!TerritoryApi.getFlag(level, originPos, Flags.ALLOW_EXPLOSIONS)) {
            event.getAffectedBlocks().clear();
        } else {
            event.getAffectedBlocks().removeIf(pos -> !TerritoryApi.getFlag(level, pos, Flags.ALLOW_EXPLOSIONS));
        }
    }

    @SubscribeEvent
    public static void onCropGrow(BlockEvent.CropGrowEvent.Pre event) {
        // DENY stops this growth step when ALLOW_PLANT_GROWTH is off at the crop.
        if (!TerritoryApi.getFlag((Level) event.getLevel(), event.getPos(), Flags.ALLOW_PLANT_GROWTH)) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only NATURAL spawns of monsters are filtered. Other spawn types and categories, and
        // levels that are not a Level, always pass.
        if (event.getSpawnType() == MobSpawnType.NATURAL && event.getLevel() instanceof Level level
                && event.getEntity().m_6095_().m_20674_() == MobCategory.MONSTER
                && !TerritoryApi.getFlag(level, event.getEntity().m_20183_(), Flags.ALLOW_MONSTER_SPAWN)) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        Optional<BlockPos> pos = event.getOptionalPos();
        // Without a bed position the check is skipped. A refusal sets the NOT_POSSIBLE_HERE
        // problem instead of cancelling the event, and deny is not called.
        if (pos.isPresent() && !TerritoryApi.hasPermission(event.getEntity(), pos.get(), Permissions.SLEEP)) {
            event.setResult(Player.BedSleepingProblem.NOT_POSSIBLE_HERE);
        }
    }

    /**
     * Builds the PROTECTION_DENIED text with m_237115_, colours it red and passes it to m_5661_
     * with true as the second argument.
     */
    private static void deny(Player player) {
        player.m_5661_(Component.m_237115_(LangKeys.PROTECTION_DENIED)
                .m_130940_(ChatFormatting.RED), true);
    }
}
