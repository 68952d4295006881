package org.welnevel.client.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_4604;
import net.minecraft.class_898;
import net.minecraft.class_9209;
import net.minecraft.class_9334;

import org.welnevel.client.net.BBCMinimapState;
import org.welnevel.client.net.BBCNetworking;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides item frames holding one of the minimap's layer maps while the
 * minimap is shown on the HUD.
 */
@Mixin(class_898.class)
public abstract class MinimapFrameMixin {

    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private void welnevel$hideMinimapFrames(class_1297 entity, class_4604 frustum,
                                              double x, double y, double z,
                                              CallbackInfoReturnable<Boolean> cir) {
        // Frames render normally unless the HUD minimap is active.
        if (!BBCNetworking.shadersOn || !BBCMinimapState.present) return;

        if (entity instanceof class_1533 frame) {
            // Cull the frame when its map id is one of the minimap layers.
            class_9209 mapId = frame.method_6940().method_58694(class_9334.field_49646);
            // A frame whose stack has no map id component renders normally.
            if (mapId == null) return;
            for (int id : BBCMinimapState.layerIds) {
                // Setting false cancels the vanilla check and culls the frame. Frames with other
                // map ids fall through to the vanilla result.
                if (id == mapId.comp_2315()) { cir.setReturnValue(false); return; }
            }
        }
    }
}
