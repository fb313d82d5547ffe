// Stand-in for EMF's EMFAnimationApi: animation variables, and pausing an entity's custom animations by part.
package traben.entity_model_features;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

import traben.entity_model_features.models.IEMFModel;
import traben.entity_model_features.models.animation.EMFAnimationEntityContext;
import traben.entity_model_features.utils.EMFEntity;

public final class EMFAnimationApi {
    public static final Map<String, BooleanSupplier> VARIABLES = new LinkedHashMap<>();

    public static void registerSingletonAnimationVariable(String modId, String name, String explanation, BooleanSupplier value) {
        VARIABLES.putIfAbsent(name, value);
    }

    public static EMFEntity getCurrentEntity() {
        return EMFAnimationEntityContext.getEMFEntity();
    }

    public static boolean isModelAnimatedByEMF(EntityModel<?> model) {
        return model instanceof IEMFModel;
    }

    public static EMFEntity emfEntityOf(Entity entity) {
        return entity;
    }

    public static void pauseCustomAnimationsForThesePartsOfEntity(EMFEntity entity, ModelPart... parts) {
        EMFAnimationEntityContext.PAUSED.put(entity, parts);
    }

    public static void resumeAllCustomAnimationsForEntity(EMFEntity entity) {
        EMFAnimationEntityContext.PAUSED.remove(entity);
    }
}
