// Stand-in for Minecraft's PlayerEntityModel (class_591): the biped parts; method_62110 poses from
// the state (nothing to pose here), method_32028 describes the model.
package net.minecraft;

public class class_591 extends class_572<class_10055> {
    /**
     * Sets no angles here, unlike the game, which poses the limbs.
     */
    public void method_62110(class_10055 state) {
    }

    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        return new class_5609(slim);
    }
}
