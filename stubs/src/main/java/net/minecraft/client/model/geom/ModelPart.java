// Stand-in for Minecraft's ModelPart: a posed part with named children, drawn as one point.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.stream.Stream;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModelPart {
    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /**
     * Emits one point at the pivot for each visible part; Minecraft's emits every cube's vertices.
     */
    public void render(PoseStack poseStack, VertexConsumer buffer) {
        if (visible) {
            poseStack.pushPose();
            translateAndRotate(poseStack);
            Vector3f at = poseStack.last().transformPosition(new Vector3f());
            buffer.addVertex(this, at.x, at.y, at.z);
            children.values().forEach(child -> child.render(poseStack, buffer));
            poseStack.popPose();
        }
    }
}
