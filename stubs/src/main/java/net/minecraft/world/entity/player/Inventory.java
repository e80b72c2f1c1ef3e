// Stand-in for Minecraft's Inventory: a player's 36 slots, the first nine being the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final ItemStack[] items = new ItemStack[36];
    /** selected: the hotbar slot in the main hand. */
    public int f_35977_;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** setItem(slot, stack). */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** getSelected(): the stack in the main hand. */
    public ItemStack m_36056_() {
        return items[f_35977_];
    }

    /** countItem(item). */
    public int m_18947_(Item item) {
        int total = 0;
        for (ItemStack stack : items) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /** add(stack): fills stacks of the same item, then empty slots; false when some is left over. */
    public boolean m_36054_(ItemStack stack) {
        Item item = stack.getItem();
        if (item == null) {
            return false;
        }
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
                ItemStack current = items[slot];
                if (pass == 0 && current.m_150930_(item) && current.m_41613_() < item.getMaxStackSize()) {
                    int moved = Math.min(stack.m_41613_(), item.getMaxStackSize() - current.m_41613_());
                    current.setCount(current.m_41613_() + moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && current.isEmpty()) {
                    int moved = Math.min(stack.m_41613_(), item.getMaxStackSize());
                    items[slot] = new ItemStack(item, moved);
                    stack.m_41774_(moved);
                }
            }
        }
        return stack.isEmpty();
    }
}
