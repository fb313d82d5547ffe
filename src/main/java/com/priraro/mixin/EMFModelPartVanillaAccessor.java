/*
 * Generates a getter for EMFModelPartVanilla's private name field, reached by casting a part to
 * this interface.
 */
package com.priraro.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import traben.entity_model_features.models.parts.EMFModelPartVanilla;

@Mixin(value = EMFModelPartVanilla.class, remap = false)
public interface EMFModelPartVanillaAccessor {
    @Accessor("name")
    String epc$getName();
}
