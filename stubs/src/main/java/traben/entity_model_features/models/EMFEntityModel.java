// Stand-in for a model that EMF drives: its animation lines run while the model is set up for an entity.
package traben.entity_model_features.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

import traben.entity_model_features.models.animation.EMFAnimationEntityContext;
import traben.entity_model_features.models.animation.EMFAnimationHandler;
import traben.entity_model_features.models.animation.math.asm.ASMAnimationHandler;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public class EMFEntityModel<T extends Entity> extends EntityModel<T> implements IEMFModel {
    private final EMFModelPartRoot root;
    private final ASMAnimationHandler animations;

    public EMFEntityModel(EMFModelPartRoot root, List<EMFAnimationHandler.AnimLineData> lines) {
        this.root = root;
        this.animations = new ASMAnimationHandler(lines);
    }

    @Override
    public EMFModelPartRoot emf$getEMFRootModel() {
        return root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        EMFAnimationEntityContext.setCurrentEntity(entity);
        animations.animate();
        EMFAnimationEntityContext.setCurrentEntity(null);
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        // This stub ignores packedLight, packedOverlay and color, while vanilla model rendering
        // passes light and overlay down to every part it draws.
        root.render(poseStack, buffer);
    }
}
