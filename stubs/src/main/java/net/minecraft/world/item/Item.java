// Stand-in for Minecraft's Item: an item type with a maximum stack size.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** stacksTo(size). */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
