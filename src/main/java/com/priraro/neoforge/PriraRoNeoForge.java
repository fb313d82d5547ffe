package com.priraro.neoforge;

import com.priraro.PriraRo;

import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

@Mod("entity_player_compat")
public final class PriraRoNeoForge {
    public PriraRoNeoForge() {
        PriraRo.init(ModList.get()::isLoaded);
    }
}
