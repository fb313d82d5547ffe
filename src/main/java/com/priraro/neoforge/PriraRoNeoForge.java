/*
 * Entry point the loader constructs; it starts PriraRo with ModList's isLoaded as its mod-presence
 * check.
 */
package com.priraro.neoforge;

import com.priraro.PriraRo;

import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;

@Mod(PriraRo.MOD_ID)
public final class PriraRoNeoForge {
    public PriraRoNeoForge() {
        PriraRo.init(ModList.get()::isLoaded);
    }
}
