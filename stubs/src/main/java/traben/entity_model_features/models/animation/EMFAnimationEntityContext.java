// Stand-in for EMF's EMFAnimationEntityContext: the entity being animated, and each entity's paused parts.
package traben.entity_model_features.models.animation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import traben.entity_model_features.utils.EMFEntity;

public final class EMFAnimationEntityContext {
    public static final Map<EMFEntity, ModelPart[]> PAUSED = new HashMap<>();
    private static EMFEntity current;

    public static void setCurrentEntity(EMFEntity entity) {
        current = entity;
    }

    public static EMFEntity getEMFEntity() {
        return current;
    }

    public static ModelPart[] getEntityPartsAnimPaused() {
        return current == null ? null : PAUSED.get(current);
    }
}
