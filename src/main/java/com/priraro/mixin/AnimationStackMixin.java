/*
 * Makes AnimationStack implement IAnimationStackBridge, so other code can cast a stack and read
 * its private list of priority and animation pairs.
 */
package com.priraro.mixin;

import com.priraro.player.IAnimationStackBridge;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = AnimationStack.class, remap = false)
public abstract class AnimationStackMixin implements IAnimationStackBridge {
    @Shadow
    @Final
    private List<Pair<Integer, IAnimation>> layers;

    @Override
    public List<Pair<Integer, IAnimation>> priraro$getLayers() {
        // Returns the stack's own list, not a copy, so any change made through it changes the
        // stack.
        return this.layers;
    }
}
