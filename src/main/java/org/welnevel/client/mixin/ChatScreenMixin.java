/*
 * Moves the open-chat screen by the offset held in BBCChatState. The input field is shifted after
 * screen setup, every fill in the render method is drawn offset, and the suggestion dropdown is
 * drawn inside a vertical-only translation. Link clicks are mapped back by the same offset so they
 * hit the moved chat lines.
 */
package org.welnevel.client.mixin;

import net.minecraft.class_12225;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_408;

import org.welnevel.client.net.BBCChatState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shifts the open-chat screen — input box, its grey background strip, and the
 * command-suggestion dropdown — by the server-driven offset, matching the
 * chat panel's move.
 */
@Mixin(class_408.class)
public class ChatScreenMixin {

    @Shadow
    protected class_342 field_2382;

    /**
     * Runs at the end of setup, so the offset is added to the position vanilla has just laid out.
     */
    @Inject(method = "method_25426()V", at = @At("TAIL"))
    private void bbc$moveChatField(CallbackInfo ci) {
        if (field_2382 == null) return;
        // Example: field x 4 with offsetX 10 becomes 14.
        field_2382.method_46421(field_2382.method_46426() + BBCChatState.offsetX);
        field_2382.method_46419(field_2382.method_46427() + BBCChatState.offsetY);
    }

    /** Move the grey background strip with the field by redirecting its fill. */
    @Redirect(method = "method_25394(Lnet/minecraft/class_332;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V"))
    private void bbc$offsetInputBackground(class_332 context, int x1, int y1, int x2, int y2, int color) {
        // Every fill call in this render method is redirected, so each is shifted by the offset.
        context.method_25294(x1 + BBCChatState.offsetX, y1 + BBCChatState.offsetY,
                x2 + BBCChatState.offsetX, y2 + BBCChatState.offsetY, color);
    }

    @Inject(method = "method_25394(Lnet/minecraft/class_332;IIF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4717;method_23923(Lnet/minecraft/class_332;II)V"))
    private void bbc$pushSuggestorOffset(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        context.method_51448().pushMatrix();
        // Only Y is translated, so the dropdown follows the chat vertically but keeps its vanilla
        // X.
        context.method_51448().translate(0.0f, BBCChatState.offsetY);
    }

    @Inject(method = "method_25394(Lnet/minecraft/class_332;IIF)V",
            at = @At("RETURN"))
    private void bbc$popSuggestorOffset(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo ci) {
        // Pairs with the push made just before the suggestion render call.
        context.method_51448().popMatrix();
    }

    /** Shift link-click coordinates back by the chat offset so clicks land on
     *  the moved chat lines. */
    @Redirect(method = "method_25402",
            at = @At(value = "NEW",
                     target = "Lnet/minecraft/class_12225$class_12226;"))
    private class_12225.class_12226 bbc$offsetLinkClick(class_327 font, int x, int y) {
        // Example: a click at (50, 200) with offset (10, -20) is tested at (40, 220).
        return new class_12225.class_12226(
                font, x - BBCChatState.offsetX, y - BBCChatState.offsetY);
    }
}
