// Stand-in for Minecraft's AbstractClientPlayer; PlayerAnimator mixes IAnimatedPlayer into it.
package net.minecraft.client.player;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends LivingEntity implements IAnimatedPlayer {
    private final AnimationStack animationStack = new AnimationStack();

    /**
     * Minecraft's takes a ClientLevel and a GameProfile instead.
     */
    public AbstractClientPlayer(Level level) {
        super(level);
    }

    @Override
    public AnimationStack getAnimationStack() {
        return animationStack;
    }
}
