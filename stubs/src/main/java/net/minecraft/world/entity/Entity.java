// Stand-in for Minecraft's Entity; EMF mixes EMFEntity into it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

import traben.entity_model_features.utils.EMFEntity;

public class Entity implements EMFEntity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;

    /**
     * Minecraft's constructor also takes an EntityType.
     */
    public Entity(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }
}
