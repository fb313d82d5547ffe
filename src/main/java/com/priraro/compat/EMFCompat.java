/*
 * Connects PlayerAnimator state to Entity Model Features (EMF). It registers EMF animation
 * variables that report whether PlayerAnimator is active for the current entity, overall and per
 * body part. Each frame, pauseEMFAnimationsForPlayer pauses EMF custom animations on the vanilla
 * parts whose body parts PlayerAnimator drives. When arms or head are animated but the torso is
 * not, it also makes those parts follow the "body" part's transform. Followed parts are recorded
 * per player UUID in FOLLOWED_PARTS, so a later resumeEMFAnimationsForPlayer can clear their
 * follow targets; clearCache drops that map along with the animated-part cache.
 */
package com.priraro.compat;

import com.priraro.PriraRo;
import com.priraro.mixin.EMFModelPartVanillaAccessor;
import com.priraro.mixin.ModelPartAccessor;
import com.priraro.player.IModelPartBridge;
import com.priraro.player.IsPlayerAnimatorActive;
import com.priraro.player.PlayerAnimatorBodyPart;
import com.priraro.player.PlayerAnimatorParts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.parts.EMFModelPart;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.models.parts.EMFModelPartVanilla;
import traben.entity_model_features.utils.EMFEntity;

public class EMFCompat {

    /**
     * Registering the variables is the only setup this class needs.
     */
    public static void init() {
        registerVariables();
    }

    public static void clearCache() {
        // Forgets cached animated-part lookups and every player's recorded followed parts.
        PlayerAnimatorParts.clearCache();
        FOLLOWED_PARTS.clear();
    }

    public static void registerVariables() {
        // All registrations share one try block, so an exception skips every registration after it
        // and is only logged.
        try {
            EMFAnimationApi.registerSingletonAnimationVariable(
                    PriraRo.MOD_ID,
                    "is_playeranimator_animation_active",
                    "Whether PlayerAnimator is active for the current player",
                    () -> {
                        // EMF evaluates this for whichever entity it is currently animating; an
                        // entity that is not a LivingEntity always reads false.
                        EMFEntity entity = EMFAnimationApi.getCurrentEntity();
                        if (entity instanceof LivingEntity living) {
                            return IsPlayerAnimatorActive.forPlayer(living);
                        }
                        return false;
                    }
            );

            // Register part-level variables
            registerPartVar("head", PlayerAnimatorBodyPart.HEAD);
            // "body" and "torso" both map to TORSO, so the two variable names always read the same
            // value.
            registerPartVar("body", PlayerAnimatorBodyPart.TORSO);
            registerPartVar("torso", PlayerAnimatorBodyPart.TORSO);
            registerPartVar("left_arm", PlayerAnimatorBodyPart.LEFT_ARM);
            registerPartVar("right_arm", PlayerAnimatorBodyPart.RIGHT_ARM);
            registerPartVar("left_leg", PlayerAnimatorBodyPart.LEFT_LEG);
            registerPartVar("right_leg", PlayerAnimatorBodyPart.RIGHT_LEG);
        } catch (Exception e) {
            PriraRo.LOGGER.error("Failed to register EPC variables with EMF", e);
        }
    }

    /**
     * Builds the variable name from the given name; for example "left_arm" gives
     * "is_playeranimator_left_arm_active". The lambda captures the body part and checks it against
     * the entity's currently animated parts on each evaluation.
     */
    private static void registerPartVar(String name, PlayerAnimatorBodyPart part) throws Exception {
        EMFAnimationApi.registerSingletonAnimationVariable(
                PriraRo.MOD_ID,
                "is_playeranimator_" + name + "_active",
                "Whether PlayerAnimator is active for " + name,
                () -> {
                    EMFEntity entity = EMFAnimationApi.getCurrentEntity();
                    if (entity instanceof LivingEntity living) {
                        return PlayerAnimatorParts.getCurrentlyAnimatedParts(living).contains(part);
                    }
                    return false;
                }
        );
    }

    /**
     * Maps a player UUID to the parts that handleAlignment gave a follow target. revertAlignment
     * removes the entry and uses it to undo those targets.
     */
    private static final Map<UUID, List<ModelPart>> FOLLOWED_PARTS = new HashMap<>();

    /**
     * Returns without doing anything unless PlayerAnimator is active, EMF animates the model, at
     * least one body part is animated, and the model has an EMF root.
     */
    public static void pauseEMFAnimationsForPlayer(LivingEntity player, EntityModel<?> model) {
        if (!IsPlayerAnimatorActive.forPlayer(player) || !EMFAnimationApi.isModelAnimatedByEMF(model)) {
            return;
        }

        Set<PlayerAnimatorBodyPart> animatedParts = PlayerAnimatorParts.getCurrentlyAnimatedParts(player);
        if (animatedParts.isEmpty()) {
            return;
        }

        // The cast to IEMFModel relies on the isModelAnimatedByEMF check above.
        EMFModelPartRoot root = ((IEMFModel) model).emf$getEMFRootModel();
        if (root == null) {
            return;
        }

        // Alignment runs before pausing, so follow targets are already in place for this frame's
        // transforms.
        handleAlignment(player, root, animatedParts);

        Collection<EMFModelPartVanilla> allEMFParts = root.getAllVanillaPartsEMF();
        // Each animated body part adds its base part and overlay part if they exist. For example,
        // {HEAD, LEFT_ARM} gives head, hat, left_arm and left_sleeve.
        List<ModelPart> partsToPause = new ArrayList<>();
        for (PlayerAnimatorBodyPart part : animatedParts) {
            collectEMFParts(allEMFParts, part, partsToPause);
        }

        // If no part names matched, the pause call is skipped.
        if (!partsToPause.isEmpty()) {
            EMFAnimationApi.pauseCustomAnimationsForThesePartsOfEntity(
                    EMFAnimationApi.emfEntityOf(player),
                    partsToPause.toArray(ModelPart[]::new)
            );
        }
    }

    /**
     * torsoActiveByEMF is true when PlayerAnimator does not drive the torso, which leaves the body
     * under EMF control.
     */
    private static void handleAlignment(LivingEntity player, EMFModelPartRoot root, Set<PlayerAnimatorBodyPart> animatedParts) {
        boolean armsActive = animatedParts.contains(PlayerAnimatorBodyPart.LEFT_ARM) || animatedParts.contains(PlayerAnimatorBodyPart.RIGHT_ARM);
        boolean headActive = animatedParts.contains(PlayerAnimatorBodyPart.HEAD);
        boolean torsoActiveByEMF = !animatedParts.contains(PlayerAnimatorBodyPart.TORSO);

        // For example, {LEFT_ARM} proceeds because arms are active and the torso is not.
        // {LEFT_ARM, TORSO} does nothing because PlayerAnimator already owns the body.
        if ((armsActive || headActive) && torsoActiveByEMF) {
            EMFModelPartVanilla body = null;
            Collection<EMFModelPartVanilla> allParts = root.getAllVanillaPartsEMF();
            // Takes the first vanilla part named "body"; if there is none, no part is made to
            // follow.
            for (EMFModelPartVanilla p : allParts) {
                if ("body".equals(((EMFModelPartVanillaAccessor)p).epc$getName())) {
                    body = p;
                    break;
                }
            }

            if (body != null) {
                List<ModelPart> followed = new ArrayList<>();
                for (PlayerAnimatorBodyPart part : animatedParts) {
                    // Only arm and head parts follow the body; leg and torso entries are passed
                    // over.
                    if (part == PlayerAnimatorBodyPart.LEFT_ARM || part == PlayerAnimatorBodyPart.RIGHT_ARM || part == PlayerAnimatorBodyPart.HEAD) {
                        List<ModelPart> emfParts = new ArrayList<>();
                        collectEMFParts(allParts, part, emfParts);
                        for (ModelPart p : emfParts) {
                            // Only EMF parts other than body itself are considered. A part already
                            // under body in the tree is skipped, because body's transform reaches
                            // it through the hierarchy and following as well would apply that
                            // transform twice.
                            if (p instanceof EMFModelPart child && child != body) {
                                // Avoid chaining if child is a descendant of body
                                // We recurse downwards from body to see if we hit 'child'
                                // If we do, then transforming 'body' handles 'child' implicitly!
                                if (!isDescendant(body, child)) {
                                    // Also check if we are already going to follow an ancestor of this child (like arm root for hand)
                                    boolean covered = false;
                                    // A part is also skipped if it sits under a part already
                                    // chosen in this pass. Order matters here: left_arm is
                                    // collected before left_sleeve, so a sleeve nested in its arm
                                    // is covered.
                                    for (ModelPart f : followed) {
                                        if (isDescendant(f, child)) {
                                            covered = true;
                                            break;
                                        }
                                    }
                                    // This sets the part's follow target, so its
                                    // translateAndRotate first applies body's transform.
                                    if (!covered) {
                                        ((IModelPartBridge) child).epc$setFollowTarget(body);
                                        followed.add(child);
                                    }
                                }
                            }
                        }
                    }
                }
                // The map is only written when at least one part was given a follow target.
                if (!followed.isEmpty()) {
                    FOLLOWED_PARTS.put(player.getUUID(), followed);
                }
            }
        }
    }

    /**
     * Searches depth-first through the children map exposed by the accessor. A part counts as its
     * own descendant, so passing the same part as parent and child returns true.
     */
    private static boolean isDescendant(ModelPart parent, ModelPart child) {
        if (parent == child) return true;
        for (ModelPart p : ((ModelPartAccessor) (Object) parent).epc$getChildren().values()) {
            if (isDescendant(p, child)) return true;
        }
        return false;
    }

    /**
     * A null player is ignored. Otherwise every paused custom animation for the entity is resumed
     * before the follow targets are cleared.
     */
    public static void resumeEMFAnimationsForPlayer(LivingEntity player) {
        if (player == null) {
            return;
        }
        EMFAnimationApi.resumeAllCustomAnimationsForEntity(
                EMFAnimationApi.emfEntityOf(player)
        );
        revertAlignment(player);
    }

    private static void revertAlignment(LivingEntity player) {
        // Removing the entry means a second resume for the same player finds null and does
        // nothing.
        List<ModelPart> followed = FOLLOWED_PARTS.remove(player.getUUID());
        if (followed != null) {
            for (ModelPart p : followed) {
                ((IModelPartBridge)(Object)p).epc$setFollowTarget(null);
            }
        }
    }

    /**
     * Maps a body part to its base part name and the matching overlay layer name; for example,
     * RIGHT_LEG gives right_leg and right_pants.
     */
    private static void collectEMFParts(Collection<EMFModelPartVanilla> allEMFParts, PlayerAnimatorBodyPart part, List<ModelPart> out) {
        switch (part) {
            case HEAD -> {
                addByName(allEMFParts, "head", out);
                addByName(allEMFParts, "hat", out);
            }
            case TORSO -> {
                addByName(allEMFParts, "body", out);
                addByName(allEMFParts, "jacket", out);
            }
            case RIGHT_ARM -> {
                addByName(allEMFParts, "right_arm", out);
                addByName(allEMFParts, "right_sleeve", out);
            }
            case LEFT_ARM -> {
                addByName(allEMFParts, "left_arm", out);
                addByName(allEMFParts, "left_sleeve", out);
            }
            case RIGHT_LEG -> {
                addByName(allEMFParts, "right_leg", out);
                addByName(allEMFParts, "right_pants", out);
            }
            case LEFT_LEG -> {
                addByName(allEMFParts, "left_leg", out);
                addByName(allEMFParts, "left_pants", out);
            }
        }
    }

    /**
     * Adds only the first part with an exactly matching name, and leaves out a part that is
     * already in the list.
     */
    private static void addByName(Collection<EMFModelPartVanilla> allEMFParts, String name, List<ModelPart> out) {
        for (EMFModelPartVanilla emfPart : allEMFParts) {
            if (((EMFModelPartVanillaAccessor) emfPart).epc$getName().equals(name)) {
                if (!out.contains(emfPart)) {
                    out.add(emfPart);
                }
                break;
            }
        }
    }
}
