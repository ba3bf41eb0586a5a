// Stand-in for Minecraft's LivingEntityRenderer (class_922): a model plus its feature renderers
// (field_4738, added with method_4046). render submits the model for one state, then runs every
// feature, as the real renderer does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10042, M extends class_583<? super S>>
        extends class_897<T, S> implements class_3883<S, M> {
    protected M field_4737;
    public final List<class_3887<S, M>> field_4738 = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model) {
        super(context);
        this.field_4737 = model;
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    public final boolean method_4046(class_3887<S, M> feature) {
        return field_4738.add(feature);
    }

    @Override
    public void render(S state, class_4587 matrices, class_11659 queue, int light) {
        // Submits the model with no body rotation, scaling or flip, which the game applies first.
        queue.method_73490(field_4737, state, matrices, null, light, class_4608.field_21444, -1, null, state.field_61821, null);
        for (class_3887<S, M> feature : field_4738) feature.method_4199(matrices, queue, light, state, state.field_53449, state.field_53447);
    }
}
