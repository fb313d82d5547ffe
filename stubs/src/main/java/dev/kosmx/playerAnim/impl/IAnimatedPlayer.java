// Stand-in for PlayerAnimator's IAnimatedPlayer, mixed into client players.
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

public interface IAnimatedPlayer {
    AnimationStack getAnimationStack();
}
