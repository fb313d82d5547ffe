// Stand-in for EMF's EMFModelPartVanilla: a part of the vanilla model, by its vanilla name.
package traben.entity_model_features.models.parts;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class EMFModelPartVanilla extends EMFModelPart {
    private final String name;

    public EMFModelPartVanilla(String name, Map<String, ModelPart> children) {
        super(children);
        this.name = name;
    }
}
