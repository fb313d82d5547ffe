/*
 * Client-only listener on the NeoForge game event bus: whenever the local player's connection logs
 * out of a world or server, it calls EMFCompat.clearCache.
 */
package com.priraro.neoforge;

import com.priraro.PriraRo;
import com.priraro.compat.EMFCompat;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

@EventBusSubscriber(
        modid = PriraRo.MOD_ID,
        value = Dist.CLIENT,
        bus = EventBusSubscriber.Bus.GAME
)
public final class GameBusEvents {
    /**
     * Static holder for the event handler; it is never instantiated.
     */
    private GameBusEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        EMFCompat.clearCache();
    }
}
