/*
 * End-to-end tests of the mod on the stubbed game. start() initialises PriraRo with a lookup that
 * reports no mod loaded, runs client setup and starts the loader. The tests then check the
 * is_playeranimator_* EMF variables, which EMF lines are paused on animated parts, how paused arms
 * still follow the body, the per-tick cache of animated parts, and how parts are gathered across
 * layers. Render tests record the point where each part is drawn in drawn and compare it with
 * turned().
 */
package com.priraro;

import com.priraro.neoforge.ModBusEvents;
import com.priraro.player.PlayerAnimatorParts;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.layered.*;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer.BodyPart;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.*;
import java.util.stream.*;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import org.joml.*;
import org.junit.jupiter.api.*;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.EMFEntityModel;
import traben.entity_model_features.models.animation.EMFAnimationHandler.AnimLineData;
import traben.entity_model_features.models.parts.*;

import static com.priraro.player.PlayerAnimatorBodyPart.*;
import static org.junit.jupiter.api.Assertions.*;
import static traben.entity_model_features.models.animation.EMFAnimationEntityContext.PAUSED;

class EntityPlayerCompatTest {
    private static final Vec3f ZERO = new Vec3f(0, 0, 0);
    /**
     * Holds each part's drawn point, filled during render(); a later render of the same part
     * overwrites its entry. JUnit by default makes a new instance per test, so the map starts
     * empty each time.
     */
    private final Map<ModelPart, Vector3f> drawn = new HashMap<>();

    @BeforeAll
    static void start() throws Exception {
        PriraRo.init(modId -> false);
        ModBusEvents.onClientSetup(new FMLClientSetupEvent());
        // Calling the listener directly leaves the variables unregistered; the first test finds
        // them after ModLoader.start() below has run.
        assertTrue(EMFAnimationApi.VARIABLES.isEmpty());
        ModLoader.start();
    }

    @Test
    void clientSetupRegistersTheVariablesWithEMF() {
        // List.copyOf keeps the key set's iteration order, so the variables must also iterate in
        // this exact order.
        assertEquals(Stream.of("animation", "head", "body", "torso", "left_arm", "right_arm", "left_leg", "right_leg")
                .map(name -> "is_playeranimator_" + name + "_active").toList(), List.copyOf(EMFAnimationApi.VARIABLES.keySet()));
    }

    @Test
    void animationVariableTellsWhetherThePlayerIsAnimated() {
        EMFModelPartVanilla hat = part("hat", 0);
        // A player with an empty animation stack gives 0, which hides the hat; an active layer
        // gives 1, which shows it.
        render(new AbstractClientPlayer(new Level()), root(hat), hat, "visible=is_playeranimator_animation_active");
        assertFalse(hat.visible);
        render(player(keyframes("leftArm")), root(hat), hat, "visible=is_playeranimator_animation_active");
        assertTrue(hat.visible);
    }

    @Test
    void partVariablesTellWhichPartsAreAnimated() {
        EMFModelPartVanilla leg = part("left_leg", 5);
        // Only leftArm and torso are animated, so left_arm gives tx 1, body gives ty 1 from the
        // torso animation, and head gives tz 0. left_leg itself is not animated, so its lines run.
        render(player(keyframes("leftArm", "torso")), root(leg), leg, "tx=is_playeranimator_left_arm_active", leg, "ty=is_playeranimator_body_active", leg, "tz=is_playeranimator_head_active");
        assertEquals(List.of(1F, 1F, 0F), List.of(leg.x, leg.y, leg.z));
    }

    @Test
    void linesOnAnimatedPartsAndTheirLayersArePaused() {
        EMFModelPartVanilla leftArm = part("left_arm", 5), leftSleeve = part("left_sleeve", 5), rightArm = part("right_arm", -5);
        // left_arm is animated, so its rx line and the line on its sleeve layer are paused, and
        // both keep their defaults (xRot 0, visible true). right_arm is not animated, so rx=0.3
        // applies.
        render(player(keyframes("leftArm")), root(leftArm, leftSleeve, rightArm), leftArm, "rx=1.2", leftSleeve, "visible=0", rightArm, "rx=0.3");
        assertEquals(List.of(0F, true, 0.3F), List.of(leftArm.xRot, leftSleeve.visible, rightArm.xRot));
    }

    @Test
    void pausedArmsFollowTheBodyButLegsDoNot() {
        EMFModelPartVanilla body = part("body", 0), leftArm = part("left_arm", 5), leftLeg = part("left_leg", 2);
        // Only body has a line (ry=0.6). The paused left arm is expected at turned(5, 0.6), about
        // (0.258, 0, -0.176), while the paused left leg stays at (2/16, 0, 0).
        render(player(keyframes("leftArm", "leftLeg")), root(body, leftArm, leftLeg), body, "ry=0.6");
        assertDrawnAt(turned(5, 0.6F), drawn.get(leftArm));
        assertDrawnAt(turned(2, 0), drawn.get(leftLeg));
    }

    @Test
    void everythingResumesAfterTheRender() {
        EMFModelPartVanilla body = part("body", 0), leftArm = part("left_arm", 5);
        render(player(keyframes("leftArm")), root(body, leftArm), body, "ry=0.6");
        // After the render nothing may stay paused, and the arm's own pose must not keep the
        // body's turn.
        assertTrue(PAUSED.isEmpty());
        PoseStack poseStack = new PoseStack();
        leftArm.translateAndRotate(poseStack);
        assertDrawnAt(turned(5, 0), poseStack.last().getTranslation(new Vector3f()));
    }

    @Test
    void partsAreCachedWithinATickUntilLogout() {
        KeyframeAnimationPlayer animation = keyframes("head");
        AbstractClientPlayer player = player(animation);
        // Nothing advances the level's game time, so both queries fall in one tick and the second
        // still gets HEAD after stop(). The LoggingOut event empties the result.
        assertEquals(Set.of(HEAD), PlayerAnimatorParts.getCurrentlyAnimatedParts(player));
        animation.stop();
        assertEquals(Set.of(HEAD), PlayerAnimatorParts.getCurrentlyAnimatedParts(player));
        ModLoader.GAME_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(Set.of(), PlayerAnimatorParts.getCurrentlyAnimatedParts(player));
    }

    @Test
    void partsComeFromEveryLayerAndFadeWhenEnabledKnownAndMoved() {
        // In the fade's begin pose, a head rotation of only 1e-6 and a rightLeg offset of 0.002 on
        // one axis are expected to count. leftLeg's offsets of at most 0.001 per axis are not,
        // leftArm is disabled, and body has no PlayerAnimatorBodyPart.
        KeyframeAnimationPlayer begin = new KeyframeAnimationPlayer(Map.of(
                "head", new BodyPart(true, ZERO, new Vec3f(0, 0, 1e-6F)),
                "rightLeg", new BodyPart(true, new Vec3f(0, 0.002F, 0), ZERO),
                "leftLeg", new BodyPart(true, new Vec3f(0.001F, -0.001F, 0.0005F), ZERO),
                "leftArm", new BodyPart(false, ZERO, new Vec3f(1, 0, 0)),
                "body", new BodyPart(true, ZERO, new Vec3f(1, 0, 0))));
        ModifierLayer<IAnimation> modifierLayer = new ModifierLayer<>();
        modifierLayer.setAnimation(keyframes("rightArm"));
        AnimationStack stack = new AnimationStack();
        stack.addAnimLayer(0, modifierLayer);
        // The empty body is needed because AbstractFadeModifier is abstract.
        stack.addAnimLayer(1, new AbstractFadeModifier(begin, keyframes("torso")) {
        });
        // Parts come from the ModifierLayer's animation (RIGHT_ARM), the fade's target (TORSO) and
        // its begin animation (HEAD, RIGHT_LEG).
        assertEquals(Set.of(RIGHT_ARM, TORSO, HEAD, RIGHT_LEG), PlayerAnimatorParts.getCurrentlyAnimatedParts(stack));
        begin.stop();
        // Once begin stops, its parts drop out.
        assertEquals(Set.of(RIGHT_ARM, TORSO), PlayerAnimatorParts.getCurrentlyAnimatedParts(stack));
    }

    @Test
    void onlyPartsOutsideTheBodyAndFollowedPartsFollowAnUnanimatedBody() {
        // left_arm sits inside body. right_arm sits beside body and has right_sleeve as its child,
        // so the sleeve is drawn at x = -7 + -1 = -8.
        EMFModelPartVanilla leftArm = part("left_arm", 5), body = part("body", 0, leftArm), sleeve = part("right_sleeve", -1), rightArm = part("right_arm", -7, sleeve);
        // Body is not animated and has ry=0.6. left_arm turns because it is body's child, and the
        // animated right_arm outside the body follows the turn, taking its sleeve along.
        render(player(keyframes("leftArm", "rightArm")), root(body, rightArm), body, "ry=0.6");
        assertDrawnAt(turned(5, 0.6F), drawn.get(leftArm));
        assertDrawnAt(turned(-8, 0.6F), drawn.get(sleeve));
        // With torso animated, body's lines are paused, so the sleeve is not turned.
        render(player(keyframes("rightArm", "torso")), root(body, rightArm));
        assertDrawnAt(turned(-8, 0), drawn.get(sleeve));
        // The model has no body part, so right_arm does not follow left_arm's turn.
        render(player(keyframes("rightArm")), root(leftArm, rightArm), leftArm, "ry=0.6");
        assertDrawnAt(turned(-8, 0), drawn.get(sleeve));
    }

    private static KeyframeAnimationPlayer keyframes(String... parts) {
        Map<String, BodyPart> bodyParts = new HashMap<>();
        for (String part : parts) {
            // Each listed part is enabled with a 0.5 x rotation, enough to count as moved.
            bodyParts.put(part, new BodyPart(true, ZERO, new Vec3f(0.5F, 0, 0)));
        }
        return new KeyframeAnimationPlayer(bodyParts);
    }

    private static AbstractClientPlayer player(IAnimation animation) {
        AbstractClientPlayer player = new AbstractClientPlayer(new Level());
        player.getAnimationStack().addAnimLayer(0, animation);
        return player;
    }

    private static EMFModelPartVanilla part(String name, float x, ModelPart... children) {
        // x is the pivot in pixels; ModelPart draws it at x / 16.
        EMFModelPartVanilla part = new EMFModelPartVanilla(name, children(children));
        part.x = x;
        return part;
    }

    private static EMFModelPartRoot root(ModelPart... parts) {
        return new EMFModelPartRoot(children(parts));
    }

    private static Map<String, ModelPart> children(ModelPart... parts) {
        // The keys part0, part1 and so on only need to be unique; the tests look parts up by
        // object.
        return IntStream.range(0, parts.length).boxed().collect(Collectors.toMap(i -> "part" + i, i -> parts[i]));
    }

    /** Lines come as part, "property=expression". */
    private void render(AbstractClientPlayer player, EMFModelPartRoot root, Object... lines) {
        List<AnimLineData> data = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 2) {
            // Expressions must not contain '=', since only the first two pieces are used.
            String[] line = ((String) lines[i + 1]).split("=");
            data.add(new AnimLineData((EMFModelPartVanilla) lines[i], line[0], line[1]));
        }
        // The single buffer is a lambda that records in drawn where each part is drawn.
        new LivingEntityRenderer<>(new EMFEntityModel<AbstractClientPlayer>(root, data))
                .render(player, 0, 0, new PoseStack(), () -> (part, x, y, z) -> drawn.put(part, new Vector3f(x, y, z)), 0);
    }

    /** Where x pixels beside the body's pivot is drawn, the body turned by yaw. */
    private static Vector3f turned(float x, float yaw) {
        // For example, turned(5, 0.6F) is (0.3125·cos 0.6, 0, -0.3125·sin 0.6), about (0.258, 0,
        // -0.176); with yaw 0 it is just (x/16, 0, 0).
        return new Matrix4f().rotateY(yaw).transformPosition(new Vector3f(x / 16F, 0, 0));
    }

    private static void assertDrawnAt(Vector3f expected, Vector3f actual) {
        // JOML compares each component within 1e-5; on failure the message shows the actual point.
        assertTrue(expected.equals(actual, 1e-5F), actual::toString);
    }
}
