// Stand-in for EMF's ASMAnimationHandler: builds one consumer per animation line and runs them.
package traben.entity_model_features.models.animation.math.asm;

import java.util.ArrayList;
import java.util.List;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.models.animation.EMFAnimationHandler.AnimLineData;

public class ASMAnimationHandler {
    private final List<String> variables = new ArrayList<>(EMFAnimationApi.VARIABLES.keySet());
    private final List<FloatConsumerAsm> floatConsumers;
    private final List<BoolConsumerAsm> boolConsumers;

    public ASMAnimationHandler(List<AnimLineData> lines) {
        floatConsumers = buildFloatConsumers(lines);
        boolConsumers = buildBoolConsumers(lines);
    }

    // Each variable is read as 1 or 0.
    public void animate() {
        float[] array = new float[variables.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = EMFAnimationApi.VARIABLES.get(variables.get(i)).getAsBoolean() ? 1 : 0;
        }
        floatConsumers.forEach(consumer -> consumer.accept(array, true));
        boolConsumers.forEach(consumer -> consumer.accept(array, true));
    }

    private List<FloatConsumerAsm> buildFloatConsumers(List<AnimLineData> lines) {
        List<FloatConsumerAsm> consumers = new ArrayList<>();
        for (AnimLineData line : lines) {
            if (!line.property.equals("visible")) {
                consumers.add((array, doValue) -> apply(line, array, doValue));
            }
        }
        return consumers;
    }

    private List<BoolConsumerAsm> buildBoolConsumers(List<AnimLineData> lines) {
        List<BoolConsumerAsm> consumers = new ArrayList<>();
        for (AnimLineData line : lines) {
            if (line.property.equals("visible")) {
                consumers.add((array, doValue) -> apply(line, array, doValue));
            }
        }
        return consumers;
    }

    private void apply(AnimLineData line, float[] array, boolean doValue) {
        int index = variables.indexOf(line.expression);
        // Only a bare variable name or a number literal works in this stub, unlike EMF, which
        // compiles full expressions with operators and functions; any other text makes parseFloat
        // throw NumberFormatException.
        float value = index >= 0 ? array[index] : Float.parseFloat(line.expression);
        if (!doValue) {
            return;
        }
        switch (line.property) {
            case "rx" -> line.partToApplyTo.xRot = value;
            case "ry" -> line.partToApplyTo.yRot = value;
            case "rz" -> line.partToApplyTo.zRot = value;
            case "tx" -> line.partToApplyTo.x = value;
            case "ty" -> line.partToApplyTo.y = value;
            case "tz" -> line.partToApplyTo.z = value;
            case "visible" -> line.partToApplyTo.visible = value != 0;
            default -> throw new IllegalArgumentException("Unknown property " + line.property);
        }
    }

    public interface FloatConsumerAsm {
        void accept(float[] array, boolean doValue);
    }

    public interface BoolConsumerAsm {
        void accept(float[] array, boolean doValue);
    }
}
