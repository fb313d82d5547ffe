/*
 * Generates a getter for ModelPart's private children map, from name to child, reached by casting
 * a part to this interface.
 */
package com.priraro.mixin;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface ModelPartAccessor {
    @Accessor("children")
    Map<String, ModelPart> epc$getChildren();
}
