/*
 * Redirects the List.add calls in EMF's ASM animation handler that store float and bool consumers.
 * A consumer tied to a model part is wrapped so that, at run time, it does nothing while that part
 * is in the current entity context's paused-parts array. Consumers with no target part are added
 * unchanged. The two redirects apply the same logic to the two consumer types.
 */
package com.priraro.mixin.compat;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import traben.entity_model_features.models.animation.EMFAnimationEntityContext;
import traben.entity_model_features.models.animation.EMFAnimationHandler;
import traben.entity_model_features.models.animation.math.asm.ASMAnimationHandler;

@Mixin(value = ASMAnimationHandler.class, remap = false)
public abstract class ASMAnimationHandlerMixin {

    @Redirect(method = "buildFloatConsumers", at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"))
    private boolean epc$wrapAndAddFloatConsumer(List<ASMAnimationHandler.FloatConsumerAsm> list, Object consumer, @Local(name = "line") EMFAnimationHandler.AnimLineData line) {
        // The target part is read from the captured local "line"; null means no part could be
        // paused, so the consumer is stored as is.
        Object part = line.partToApplyTo;
        if (part == null) {
            return list.add((ASMAnimationHandler.FloatConsumerAsm) consumer);
        }

        ASMAnimationHandler.FloatConsumerAsm original = (ASMAnimationHandler.FloatConsumerAsm) consumer;
        ASMAnimationHandler.FloatConsumerAsm wrapped = (array, doValue) -> {
            // The paused array is read on every call rather than at build time, so changes to the
            // paused parts take effect without rebuilding the consumers.
            ModelPart[] pausedParts = EMFAnimationEntityContext.getEntityPartsAnimPaused();
            if (pausedParts != null) {
                for (ModelPart p : pausedParts) {
                    // Parts are compared by identity, and a match skips the original consumer
                    // entirely for this call.
                    if (p == part) return;
                }
            }
            original.accept(array, doValue);
        };

        // The result of List.add is returned so the redirected call yields what the original call
        // would have.
        return list.add(wrapped);
    }

    @Redirect(method = "buildBoolConsumers", at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"))
    private boolean epc$wrapAndAddBoolConsumer(List<ASMAnimationHandler.BoolConsumerAsm> list, Object consumer, @Local(name = "line") EMFAnimationHandler.AnimLineData line) {
        // Same as the float case: with no target part, the bool consumer is added without a
        // wrapper.
        Object part = line.partToApplyTo;
        if (part == null) {
            return list.add((ASMAnimationHandler.BoolConsumerAsm) consumer);
        }

        ASMAnimationHandler.BoolConsumerAsm original = (ASMAnimationHandler.BoolConsumerAsm) consumer;
        ASMAnimationHandler.BoolConsumerAsm wrapped = (array, doValue) -> {
            // As with floats, the paused parts are looked up per call, and a paused target
            // suppresses the original bool consumer.
            ModelPart[] pausedParts = EMFAnimationEntityContext.getEntityPartsAnimPaused();
            if (pausedParts != null) {
                for (ModelPart p : pausedParts) {
                    if (p == part) return;
                }
            }
            original.accept(array, doValue);
        };

        return list.add(wrapped);
    }
}
