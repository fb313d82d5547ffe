// Stand-in for EMF's EMFModelPartRoot: the root of an EMF model's part tree.
package traben.entity_model_features.models.parts;

import java.util.Collection;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class EMFModelPartRoot extends EMFModelPartVanilla {
    public EMFModelPartRoot(Map<String, ModelPart> children) {
        super("root", children);
    }

    public Collection<EMFModelPartVanilla> getAllVanillaPartsEMF() {
        return getAllParts().skip(1).filter(EMFModelPartVanilla.class::isInstance).map(EMFModelPartVanilla.class::cast).toList();
    }
}
