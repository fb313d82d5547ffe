// Stand-in for PlayerAnimator's AbstractFadeModifier: fades from beginAnimation to its own animation.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.IAnimation;

public abstract class AbstractFadeModifier extends AnimationContainer<IAnimation> {
    private final IAnimation beginAnimation;

    protected AbstractFadeModifier(IAnimation beginAnimation, IAnimation animation) {
        super(animation);
        this.beginAnimation = beginAnimation;
    }
}
