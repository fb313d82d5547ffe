/*
 * Client-only listener on the mod event bus that, during client setup, calls EMFCompat.init only
 * when PriraRo.isEntityModelFeaturesLoaded returns true.
 */
package com.priraro.neoforge;

import com.priraro.PriraRo;
import com.priraro.compat.EMFCompat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@EventBusSubscriber(
        modid = PriraRo.MOD_ID,
        value = Dist.CLIENT,
        bus = EventBusSubscriber.Bus.MOD
)
public final class ModBusEvents {
    private ModBusEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // When the check fails, setup never touches EMFCompat at all.
        if (PriraRo.isEntityModelFeaturesLoaded()) {
            EMFCompat.init();
        }
    }
}
