// Stand-in for Minecraft's NBT: the END tag (type 0), used only as NbtOps' "empty" value.
package net.minecraft.nbt;

final class EndTag implements Tag {
    static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public byte m_7060_() {
        return 0;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
