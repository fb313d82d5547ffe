/*
 * Brackets every LivingEntityRenderer.render call. The HEAD hook hands the entity and the
 * renderer's model to EMFCompat to pause EMF animations, and the RETURN hook resumes them, so the
 * pause spans a single render. Both hooks do nothing unless PriraRo reports EMF as loaded.
 */
package com.priraro.mixin;

import com.priraro.PriraRo;
import com.priraro.compat.EMFCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    // Paused before the model is set up, so EMF's lines see it; resumed once the parts are drawn.
    @Inject(method = "render", at = @At("HEAD"))
    private void epc$pauseEMFAnimations(LivingEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        if (PriraRo.isEntityModelFeaturesLoaded()) {
            // The cast through Object lets the mixin class, which does not extend
            // LivingEntityRenderer, be treated as the renderer it is applied to.
            EMFCompat.pauseEMFAnimationsForPlayer(entity, ((LivingEntityRenderer<?, ?>) (Object) this).getModel());
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void epc$resumeEMFAnimations(LivingEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        if (PriraRo.isEntityModelFeaturesLoaded()) {
            EMFCompat.resumeEMFAnimationsForPlayer(entity);
        }
    }
}
