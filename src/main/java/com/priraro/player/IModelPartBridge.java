/*
 * Lets a model part be given another ModelPart as its follow target.
 */
package com.priraro.player;

import net.minecraft.client.model.geom.ModelPart;

public interface IModelPartBridge {
    void epc$setFollowTarget(ModelPart target);
}
