// Stand-in for the Minecraft client: renders a player animated as the arguments say (see README), prints its EMF parts, logs out.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.util.Vec3f;

import java.util.*;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

import traben.entity_model_features.models.EMFEntityModel;
import traben.entity_model_features.models.animation.EMFAnimationHandler.AnimLineData;
import traben.entity_model_features.models.parts.*;

public class Main {
    /**
     * Unlike Minecraft's main, which launches the game, this renders one player. An argument
     * "part=angle" rotates that PlayerAnimator part about x, and "emfPart.property=expression"
     * adds an EMF line.
     */
    public static void main(String[] args) throws Exception {
        ModLoader.start();
        // The player model's parts with their pivots: name, x, y.
        String[] model = "head 0 0 hat 0 0 body 0 0 jacket 0 0 left_arm 5 2 left_sleeve 5 2 right_arm -5 2 right_sleeve -5 2 left_leg 1.9 12 left_pants 1.9 12 right_leg -1.9 12 right_pants -1.9 12".split(" ");
        Map<String, EMFModelPartVanilla> parts = new LinkedHashMap<>();
        for (int i = 0; i < model.length; i += 3) {
            EMFModelPartVanilla part = new EMFModelPartVanilla(model[i], Map.of());
            part.x = Float.parseFloat(model[i + 1]);
            part.y = Float.parseFloat(model[i + 2]);
            parts.put(model[i], part);
        }
        Map<String, KeyframeAnimationPlayer.BodyPart> animated = new HashMap<>();
        List<AnimLineData> lines = new ArrayList<>();
        for (String arg : args) {
            String[] line = arg.split("="), target = line[0].split("\\.");
            if (target.length == 1) {
                animated.put(line[0], new KeyframeAnimationPlayer.BodyPart(true, new Vec3f(0, 0, 0), new Vec3f(Float.parseFloat(line[1]), 0, 0)));
            } else {
                lines.add(new AnimLineData(parts.get(target[0]), target[1], line[1]));
            }
        }
        AbstractClientPlayer player = new AbstractClientPlayer(new Level());
        player.getAnimationStack().addAnimLayer(0, new KeyframeAnimationPlayer(animated));
        Map<Object, String> drawn = new HashMap<>();
        new LivingEntityRenderer<>(new EMFEntityModel<AbstractClientPlayer>(new EMFModelPartRoot(new LinkedHashMap<>(parts)), lines))
                .render(player, 0, 0, new PoseStack(), () -> (part, x, y, z) -> drawn.put(part, String.format("%6.3f %5.3f %6.3f", x, y, z)), 0);
        System.out.println("part          x-rot y-rot z-rot visible drawn at");
        parts.forEach((name, part) -> System.out.printf("%-12s %6.2f%6.2f%6.2f %-7s %s%n", name, part.xRot, part.yRot, part.zRot, part.visible, drawn.getOrDefault(part, "-")));
        ModLoader.GAME_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        System.out.println("Logged out");
    }
}
