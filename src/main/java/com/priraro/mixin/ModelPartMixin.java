/*
 * Gives every ModelPart an optional follow target. When one is set, the target's
 * translateAndRotate is applied to the pose stack before the part's own, so the part moves with
 * the target.
 */
package com.priraro.mixin;

import com.priraro.player.IModelPartBridge;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class ModelPartMixin implements IModelPartBridge {

    /**
     * Null means no following; setting it back to null restores the vanilla behaviour.
     */
    @Unique
    private ModelPart epc$followTarget;

    @Override
    public void epc$setFollowTarget(ModelPart target) {
        this.epc$followTarget = target;
    }

    @Inject(method = "translateAndRotate", at = @At("HEAD"))
    private void epc$onTranslateAndRotate(PoseStack poseStack, CallbackInfo ci) {
        // The target's transform is pushed at the head of the method, so the part's own
        // translation and rotation are applied relative to it.
        if (this.epc$followTarget != null) {
            this.epc$followTarget.translateAndRotate(poseStack);
        }
    }
}
