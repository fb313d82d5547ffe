/*
 * Works out which body parts an entity's animations are currently moving, computed at most once
 * per entity per game tick. The entity overload reads the IAnimatedPlayer animation stack and
 * hands it to the IAnimation overload. That overload walks nested layers, containers, fade
 * modifiers and stack layers down to each KeyframeAnimationPlayer, and collects every body part
 * that player visibly transforms. Results and the tick they were computed on are kept in two weak
 * maps keyed by entity, and clearCache empties both.
 */
package com.priraro.player;

import dev.kosmx.playerAnim.api.layered.AnimationContainer;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;

public final class PlayerAnimatorParts {

    /**
     * Last computed part set per entity; weak keys let entities that are no longer referenced
     * elsewhere drop out without explicit removal.
     */
    private static final Map<LivingEntity, Set<PlayerAnimatorBodyPart>> CACHE = new WeakHashMap<>();
    /**
     * Game tick on which each CACHE entry was computed. It is always written and cleared together
     * with CACHE, so the two maps stay in step.
     */
    private static final Map<LivingEntity, Long> LAST_TICK = new WeakHashMap<>();

    private PlayerAnimatorParts() {}

    public static void clearCache() {
        CACHE.clear();
        LAST_TICK.clear();
    }

    /**
     * A -1 default marks an entity that has never been seen. A second call in the same tick, for
     * example two render passes at game time 500, returns the first call's set.
     */
    public static Set<PlayerAnimatorBodyPart> getCurrentlyAnimatedParts(LivingEntity entity) {
        long currentTick = entity.level().getGameTime();

        // Parts are computed at most once per entity per game tick
        if (LAST_TICK.getOrDefault(entity, -1L) == currentTick) {
            return CACHE.getOrDefault(entity, Set.of());
        }

        Set<PlayerAnimatorBodyPart> parts;
        if (entity instanceof IAnimatedPlayer animatedPlayer) {
            parts = getCurrentlyAnimatedParts(animatedPlayer.getAnimationStack());
        } else {
            // Entities that are not animated players are still cached, so their empty result is
            // also reused within the tick.
            parts = Set.of();
        }

        CACHE.put(entity, parts);
        LAST_TICK.put(entity, currentTick);
        return parts;
    }

    /**
     * Builds a fresh set on every call with no caching, so per-tick reuse only happens through the
     * entity overload.
     */
    public static Set<PlayerAnimatorBodyPart> getCurrentlyAnimatedParts(IAnimation animation) {
        Set<PlayerAnimatorBodyPart> activeParts = new HashSet<>();
        recursiveAnimationConsume(animation, keyframeAnimationPlayer -> addCurrentlyTransformedParts(keyframeAnimationPlayer, activeParts));
        return activeParts;
    }

    private static void recursiveAnimationConsume(IAnimation animation,
                                                  Consumer<KeyframeAnimationPlayer> animationConsumer) {

        // Leaf case: only keyframe players carry body-part data, so the consumer runs here and
        // recursion stops.
        if (animation instanceof KeyframeAnimationPlayer keyframeAnimationPlayer) {
            animationConsumer.accept(keyframeAnimationPlayer);
            return;
        }

        // A null inner animation is skipped, so an empty layer contributes no parts.
        if (animation instanceof ModifierLayer<?> modifierLayer) {
            IAnimation layerAnimation = modifierLayer.getAnimation();
            if (layerAnimation != null) {
                recursiveAnimationConsume(layerAnimation, animationConsumer);
            }
            return;
        }

        if (animation instanceof AnimationContainer<?> animationContainer) {
            IAnimation containerAnimation = animationContainer.getAnim();
            if (containerAnimation != null) {
                recursiveAnimationConsume(containerAnimation, animationConsumer);
            }

            // For a fade modifier, the begin animation is walked as well, so parts moved by either
            // its current or its begin animation are counted.
            if (animation instanceof IAbstractFadeModifierBridge fadeModifier) {
                IAnimation beginAnimation = fadeModifier.priraro$getBeginAnimation();
                if (beginAnimation != null) {
                    recursiveAnimationConsume(beginAnimation, animationConsumer);
                }
            }
            return;
        }

        if (animation instanceof AnimationStack animationStack) {
            // Layers are read through IAnimationStackBridge. The right side of each pair holds the
            // animation, and null pairs or null animations are skipped.
            for (Pair<Integer, IAnimation> prioritizedLayer : ((IAnimationStackBridge) animationStack).priraro$getLayers()) {
                if (prioritizedLayer != null && prioritizedLayer.getRight() != null) {
                    recursiveAnimationConsume(prioritizedLayer.getRight(), animationConsumer);
                }
            }
        }
    }

    private static void addCurrentlyTransformedParts(KeyframeAnimationPlayer keyframeAnimationPlayer,
                                                     Set<PlayerAnimatorBodyPart> activeParts) {
        // An inactive player contributes nothing, even if its keyframes still hold transforms.
        if (!keyframeAnimationPlayer.isActive()) {
            return;
        }

        for (Map.Entry<String, KeyframeAnimationPlayer.BodyPart> part : keyframeAnimationPlayer.bodyParts.entrySet()) {
            if (isActive(part.getValue())) {
                PlayerAnimatorBodyPart bodyPart = PlayerAnimatorBodyPart.byName(part.getKey());
                // Names for which byName returns null are dropped rather than added.
                if (bodyPart != null) {
                    activeParts.add(bodyPart);
                }
            }
        }
    }

    /**
     * A part counts only if it exists and is enabled, and it also has a noticeable offset or any
     * rotation.
     */
    private static boolean isActive(KeyframeAnimationPlayer.BodyPart bodyPart) {
        if (bodyPart.part == null || !bodyPart.part.isEnabled()) {
            return false;
        }

        Vec3f offset = bodyPart.getBodyOffset(new Vec3f(0, 0, 0));
        Vec3f rotation = bodyPart.getBodyRotation(new Vec3f(0, 0, 0));

        // Offsets use a 0.001 tolerance, so an X offset of 0.0005 alone leaves the part inactive.
        // Rotations count on any nonzero value, even 0.0001.
        return Math.abs(offset.getX()) > 0.001f
                || Math.abs(offset.getY()) > 0.001f
                || Math.abs(offset.getZ()) > 0.001f
                || rotation.getX() != 0f
                || rotation.getY() != 0f
                || rotation.getZ() != 0f;
    }
}
