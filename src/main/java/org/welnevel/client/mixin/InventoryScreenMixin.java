package org.welnevel.client.mixin;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_490;

import org.welnevel.client.net.BBCInventoryState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Swaps the survival inventory's background for the server-chosen skin
 * texture, centred over the vanilla panel. Without a skin, or when its
 * texture is missing, the vanilla background is drawn.
 */
@Mixin(class_490.class)
public abstract class InventoryScreenMixin {

    @Redirect(method = "method_2389",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25290(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIFFIIII)V"))
    private void welnevel$swapBackground(class_332 context, RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width,
            int height, int texWidth, int texHeight) {
        BBCInventoryState.Skin skin = BBCInventoryState.current();
        class_2960 id = bbc$resolve(skin);
        if (id == null) {
            // With no usable skin, the original call is passed through unchanged.
            context.method_25290(pipeline, texture, x, y, u, v, width, height, texWidth, texHeight);
            return;
        }
        // Centre the skin's display size over the vanilla panel.
        int x0 = x - (skin.displayW() - width) / 2;
        int y0 = y - (skin.displayH() - height) / 2;
        // The skin gives display, art and texture sizes separately instead of reusing the vanilla
        // width, height and texture size.
        context.method_25302(pipeline, id, x0, y0, 0f, 0f,
                skin.displayW(), skin.displayH(), skin.artW(), skin.artH(), skin.texW(), skin.texH());
    }

    /** The skin's texture id, or null when there is no skin, the id does not
     *  parse, or no resource pack ships it. */
    @Unique
    private static class_2960 bbc$resolve(BBCInventoryState.Skin skin) {
        if (skin == null) return null;
        class_2960 id = class_2960.method_12829(skin.textureId());
        if (id == null) return null;
        // Nothing is cached. The skin is looked up and checked against the resources on every
        // draw, so a change of skin or resource pack shows on the next frame.
        return class_310.method_1551().method_1478()
                .method_14486(id).isPresent() ? id : null;
    }
}
