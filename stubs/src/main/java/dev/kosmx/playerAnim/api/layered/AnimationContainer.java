// Stand-in for PlayerAnimator's AnimationContainer: wraps one animation.
package dev.kosmx.playerAnim.api.layered;

/**
 * Lacks PlayerAnimator's setAnim, tick and transform methods.
 */
public class AnimationContainer<T extends IAnimation> implements IAnimation {
    protected T anim;

    public AnimationContainer(T anim) {
        this.anim = anim;
    }

    public T getAnim() {
        return anim;
    }

    @Override
    public boolean isActive() {
        return anim != null && anim.isActive();
    }
}
