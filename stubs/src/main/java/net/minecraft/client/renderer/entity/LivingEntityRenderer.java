// Stand-in for Minecraft's LivingEntityRenderer: sets the model up for the entity, then draws it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
    protected M model;

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Passes zeros for every animation input; Minecraft computes these and also renders
        // layers.
        model.setupAnim(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        model.renderToBuffer(poseStack, buffer.getBuffer(), packedLight, 0, -1);
    }
}
