/*
 * Gives AbstractFadeModifier the IAbstractFadeModifierBridge interface. Its getter returns the
 * private final beginAnimation, the animation a fade starts from, so other code can read it by
 * casting the modifier to the bridge.
 */
package com.priraro.mixin;

import com.priraro.player.IAbstractFadeModifierBridge;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = AbstractFadeModifier.class, remap = false)
public abstract class AbstractFadeModifierMixin implements IAbstractFadeModifierBridge {
    @Shadow
    @Final
    private IAnimation beginAnimation;

    @Override
    public IAnimation priraro$getBeginAnimation() {
        return this.beginAnimation;
    }
}
