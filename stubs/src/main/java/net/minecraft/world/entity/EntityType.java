// Stand-in for Minecraft's EntityType: a kind of mob, with its spawn category.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(MobCategory.MONSTER);
    public static final EntityType<Mob> COW = new EntityType<>(MobCategory.CREATURE);
    public static final EntityType<Mob> HORSE = new EntityType<>(MobCategory.CREATURE);

    private final MobCategory category;

    private EntityType(MobCategory category) {
        this.category = category;
    }

    /** getCategory(). */
    public MobCategory m_20674_() {
        return category;
    }
}
