// Stand-in for PlayerAnimator's AnimationStack: layers with their priorities, active while any layer is.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AnimationStack implements IAnimation {
    private final List<Pair<Integer, IAnimation>> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Pair<>(priority, layer));
    }

    @Override
    public boolean isActive() {
        return layers.stream().anyMatch(layer -> layer.getRight().isActive());
    }
}
