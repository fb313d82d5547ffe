/*
 * Holds the mod id and shared logger, and reports whether Entity Model Features is loaded through
 * a platform hook that init must supply first.
 */
package com.priraro;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class PriraRo {

    public static final String MOD_ID = "entity_player_compat";
    public static final Logger LOGGER = LogUtils.getLogger();
    
    public static final String ENTITY_MODEL_FEATURES = "entity_model_features";

    private static PlatformHelper platformHelper;

    public static void init(PlatformHelper helper) {
        platformHelper = helper;
    }

    /**
     * Returns false until init has stored a helper, so calls made before init report the mod as
     * absent.
     */
    public static boolean isEntityModelFeaturesLoaded() {
        return platformHelper != null && platformHelper.isModLoaded(ENTITY_MODEL_FEATURES);
    }

    public interface PlatformHelper {
        boolean isModLoaded(String modId);
    }
}
