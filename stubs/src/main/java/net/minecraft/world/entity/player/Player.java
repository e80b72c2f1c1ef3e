// Stand-in for Minecraft's Player: a named entity with an inventory; it keeps every message it is shown.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final List<Message> messages = new ArrayList<>();

    /** A message shown to the player, in chat or in the action bar. */
    public record Message(Component text, boolean actionBar) {
    }

    protected Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    /** getInventory(). */
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }

    /** getGameProfile(). */
    public GameProfile m_36316_() {
        return profile;
    }

    /** displayClientMessage(text, actionBar). */
    public void m_5661_(Component text, boolean actionBar) {
        messages.add(new Message(text, actionBar));
    }

    public List<Message> messages() {
        return messages;
    }

    /** drop(stack, includeThrowerName): the stack falls to the ground, out of the inventory. */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
    }

    public enum BedSleepingProblem {
        NOT_POSSIBLE_HERE
    }
}
