// Stand-in for EMF's IEMFModel, mixed into the models EMF drives.
package traben.entity_model_features.models;

import traben.entity_model_features.models.parts.EMFModelPartRoot;

public interface IEMFModel {
    EMFModelPartRoot emf$getEMFRootModel();
}
