// Stand-in for EMF's EMFEntity, mixed into every entity.
package traben.entity_model_features.utils;

public interface EMFEntity {
}
