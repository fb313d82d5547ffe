// Stand-in for Minecraft's VertexConsumer: takes each drawn part with the point its pose puts it at.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.model.geom.ModelPart;

public interface VertexConsumer {
    void addVertex(ModelPart part, float x, float y, float z);
}
