/* Stand-in for Minecraft's DrawContext (class_332): records each draw with the transform in force. */
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Renders nothing and only records each call, unlike Minecraft's DrawContext, which draws to the
 * screen.
 */
public class class_332 {
    /** One draw call: its name, its arguments and the transform it was drawn with. */
    public record Draw(String name, List<Object> args, Matrix3x2f pose) {}

    public final List<Draw> draws = new ArrayList<>();
    private final int height;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(int height) {
        this.height = height;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    private void draw(String name, Object... args) {
        draws.add(new Draw(name, List.of(args), new Matrix3x2f(matrices)));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draw("fill", x1, y1, x2, y2, color);
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        draw("text", text, x, y, color, shadow);
    }

    /**
     * The pipeline is dropped from the record, unlike Minecraft, which renders with it.
     */
    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int texWidth, int texHeight) {
        draw("texture", texture, x, y, u, v, width, height, texWidth, texHeight);
    }

    public void method_25302(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int regionWidth, int regionHeight, int texWidth, int texHeight) {
        draw("texture", texture, x, y, u, v, width, height, regionWidth, regionHeight, texWidth, texHeight);
    }
}
