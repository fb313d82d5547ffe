// Stand-in for EMF's EMFAnimationHandler: holds AnimLineData, one animation line: a part's rx, ry, rz, tx, ty, tz or visible set to a number or a variable.
package traben.entity_model_features.models.animation;

import traben.entity_model_features.models.parts.EMFModelPart;

public class EMFAnimationHandler {
    public static class AnimLineData {
        public final EMFModelPart partToApplyTo;
        public final String property;
        public final String expression;

        public AnimLineData(EMFModelPart partToApplyTo, String property, String expression) {
            this.partToApplyTo = partToApplyTo;
            this.property = property;
            this.expression = expression;
        }
    }
}
