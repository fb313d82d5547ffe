/*
 * Tells whether an entity's player-animation stack is currently active; only living entities
 * implementing IAnimatedPlayer can pass, and every other entity yields false.
 */
package com.priraro.player;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class IsPlayerAnimatorActive {
    private IsPlayerAnimatorActive() {
    }

    public static boolean forEntity(Entity entity) {
        return entity instanceof LivingEntity player && forPlayer(player);
    }

    public static boolean forPlayer(LivingEntity player) {
        if (player instanceof IAnimatedPlayer animatedPlayer) {
            return animatedPlayer.getAnimationStack().isActive();
        }
        return false;
    }
}
