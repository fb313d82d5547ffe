/*
 * Exposes a fade modifier's begin animation so part traversals can reach it.
 */
package com.priraro.player;

import dev.kosmx.playerAnim.api.layered.IAnimation;

public interface IAbstractFadeModifierBridge {
    IAnimation priraro$getBeginAnimation();
}
