// Stand-in for Minecraft's ClientPlayerLikeState (class_11902): the walk distance and stride the view
// bobbing reads.
package net.minecraft;

public class class_11902 {
    public float distanceMoved, lastDistanceMoved;
    public float stride, lastStride;

    public void method_74203(float distance) {
        lastDistanceMoved = distanceMoved;
        distanceMoved += distance;
    }

    public void method_74196(float stride) {
        lastStride = this.stride;
        this.stride = stride;
    }
}
