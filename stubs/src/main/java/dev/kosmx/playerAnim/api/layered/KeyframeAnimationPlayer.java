// Stand-in for PlayerAnimator's KeyframeAnimationPlayer: holds each part's offset and rotation until stopped.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.Map;

public class KeyframeAnimationPlayer implements IAnimation {
    public final Map<String, BodyPart> bodyParts;
    /**
     * Active until stop(); PlayerAnimator's player also ends when a non-looping animation
     * finishes.
     */
    private boolean active = true;

    /**
     * PlayerAnimator's constructor takes a KeyframeAnimation instead.
     */
    public KeyframeAnimationPlayer(Map<String, BodyPart> bodyParts) {
        this.bodyParts = bodyParts;
    }

    public void stop() {
        active = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public static class BodyPart {
        public final State part;
        private final Vec3f offset;
        private final Vec3f rotation;

        public BodyPart(boolean enabled, Vec3f offset, Vec3f rotation) {
            this.part = new State(enabled);
            this.offset = offset;
            this.rotation = rotation;
        }

        public Vec3f getBodyOffset(Vec3f value) {
            return value.add(offset);
        }

        public Vec3f getBodyRotation(Vec3f value) {
            return value.add(rotation);
        }
    }

    public record State(boolean isEnabled) {
    }
}
