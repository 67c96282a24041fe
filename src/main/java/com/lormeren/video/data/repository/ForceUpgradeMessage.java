/*
 * Formats a diagnostic line about forced-upgrade parsing from values captured at construction: the
 * enable flag, the parsed config's country level and force value, the T3 flag, and whether a
 * separate forced-upgrade config was supplied.
 */
package com.lormeren.video.data.repository;

import kotlin.jvm.functions.Function0;

public final class ForceUpgradeMessage implements Function0 {
    public final Object enableFlag;
    public final ProductConfigRepository.ParsedProductConfig countryConfig;
    public final Boolean isT3;
    public final ForcedUpgradeConfig forcedUpgradeInfo;

    public ForceUpgradeMessage(Object obj, ProductConfigRepository.ParsedProductConfig parsedProductConfig, Boolean bool, ForcedUpgradeConfig forcedUpgradeConfig) {
        this.enableFlag = obj;
        this.countryConfig = parsedProductConfig;
        this.isT3 = bool;
        this.forcedUpgradeInfo = forcedUpgradeConfig;
    }

    @Override
    public final Object invoke() {
        // countryConfig must be non-null by the time the message is built, since its getters are
        // called unconditionally.
        ProductConfigRepository.ParsedProductConfig parsedProductConfig = this.countryConfig;
        String str = parsedProductConfig.getCountryLevel();
        ForcedUpgradeConfig forcedUpgradeConfig = parsedProductConfig.getForcedUpgrade();
        // When the parsed config has no forced-upgrade entry, the message shows
        // forcedUpgradeForce=null instead of a number.
        Integer valueOf = forcedUpgradeConfig != null ? Integer.valueOf(forcedUpgradeConfig.getForce()) : null;
        ForcedUpgradeConfig forcedUpgradeConfig2 = this.forcedUpgradeInfo;
        // shouldForceUpgrade depends only on whether forcedUpgradeInfo is non-null, not on the
        // parsed config's force value.
        return "parsed enable=" + this.enableFlag + ", countryLevel=" + str + ", isT3=" + this.isT3 + ", forcedUpgradeForce=" + valueOf + ", shouldForceUpgrade=" + (forcedUpgradeConfig2 != null);
    }
}
