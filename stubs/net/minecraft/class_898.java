/* Stand-in for Minecraft's EntityRenderDispatcher (class_898): whether an entity is rendered. */
package net.minecraft;

public class class_898 {
    /**
     * Always true here, whereas Minecraft checks the frustum and distance.
     */
    public boolean method_3950(class_1297 entity, class_4604 frustum, double x, double y, double z) {
        return true;
    }
}
