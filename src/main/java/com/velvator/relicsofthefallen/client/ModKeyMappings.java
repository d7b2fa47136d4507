/*
 * Holds static key mapping constants: an abilities category built from the mod's id helper, and an
 * Excalibur sweep binding that defaults to the V key.
 */
package com.velvator.relicsofthefallen.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.velvator.relicsofthefallen.RelicsOfTheFallen;

import net.minecraft.client.KeyMapping;

public final class ModKeyMappings {
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(RelicsOfTheFallen.id("abilities"));

    public static final KeyMapping EXCALIBUR_SWEEP = new KeyMapping(
            "key.relicsofthefallen.excalibur_sweep",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,
            CATEGORY
    );

    private ModKeyMappings() {
    }
}
