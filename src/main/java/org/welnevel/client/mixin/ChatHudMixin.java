package org.welnevel.client.mixin;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_338;

import org.welnevel.client.net.BBCChatState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Offsets the vanilla chat panel by the server-driven chat offset and feeds it
 * the server's chat dimensions.
 *
 * <p>Injecting at the head and return of the chat render method wraps the
 * entire chat stack in one translation.
 */
@Mixin(class_338.class)
public abstract class ChatHudMixin {

    private static final String RENDER =
            "render(Lnet/minecraft/client/gui/DrawContext;Lnet/minecraft/client/font/TextRenderer;IIIZZ)V";

    @Shadow
    public abstract void method_1817();

    /**
     * This HEAD push is balanced by the pop at RETURN. A RETURN injection runs at every return of
     * the method, so each exit path pops the matrix.
     */
    @Inject(method = "method_75804(Lnet/minecraft/class_332;Lnet/minecraft/class_327;IIIZZ)V", at = @At("HEAD"))
    private void bbc$pushChatOffset(class_332 context, class_327 textRenderer, int currentTick, int mouseX, int mouseY, boolean interactable, boolean flag, CallbackInfo ci) {
        // Re-wrap the resident chat when the server-driven wrap settings change.
        if (BBCChatState.pollWrapDirty()) method_1817();
        context.method_51448().pushMatrix();
        // The offset moves everything the render method draws, with the whole panel shifted as
        // one.
        context.method_51448().translate(BBCChatState.offsetX, BBCChatState.offsetY);
    }

    @Inject(method = "method_75804(Lnet/minecraft/class_332;Lnet/minecraft/class_327;IIIZZ)V", at = @At("RETURN"))
    private void bbc$popChatOffset(class_332 context, class_327 textRenderer, int currentTick, int mouseX, int mouseY, boolean interactable, boolean flag, CallbackInfo ci) {
        context.method_51448().popMatrix();
    }

    @Inject(method = "method_1811()I", at = @At("HEAD"), cancellable = true)
    private void bbc$chatWidth(CallbackInfoReturnable<Integer> cir) {
        // A width of zero or less leaves the vanilla width. A positive width replaces it entirely.
        if (BBCChatState.width > 0) cir.setReturnValue(BBCChatState.width);
    }

    /** A positive server chat scale overrides the vanilla one. */
    @Inject(method = "method_1814()D", at = @At("HEAD"), cancellable = true)
    private void bbc$chatScale(CallbackInfoReturnable<Double> cir) {
        if (BBCChatState.scale > 0) cir.setReturnValue(BBCChatState.scale);
    }
}
