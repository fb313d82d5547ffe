/*
 * Interface that AnimationStackMixin adds to AnimationStack, exposing its priority and animation
 * pairs.
 */
package com.priraro.player;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Pair;

import java.util.List;

public interface IAnimationStackBridge {
    List<Pair<Integer, IAnimation>> priraro$getLayers();
}
