// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): player model and state; the state
// takes the player's entity id.
package net.minecraft;

public class class_1007<T extends class_1657> extends class_922<T, class_10055, class_591> {
    /**
     * Takes no slim-arms flag, unlike the game's constructor, and always builds one class_591
     * model.
     */
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_591());
    }

    @Override
    public class_10055 method_55269() {
        return new class_10055();
    }

    @Override
    public void method_62354(T player, class_10055 state, float tickDelta) {
        super.method_62354(player, state, tickDelta);
        state.field_53528 = player.method_5628();
    }
}
