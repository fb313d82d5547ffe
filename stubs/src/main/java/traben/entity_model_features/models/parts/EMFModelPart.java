// Stand-in for EMF's EMFModelPart.
package traben.entity_model_features.models.parts;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class EMFModelPart extends ModelPart {
    public EMFModelPart(Map<String, ModelPart> children) {
        super(children);
    }
}
