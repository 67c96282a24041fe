/*
 * Contract for identity values and switch state: device id, anonymous id and gid status reads,
 * plus calls to set, apply and query Switcher flags.
 */
package com.bradalin.telemetry;

import com.renvozo.library.analytics.base.content.Switcher;

/**
 * 全局的设备标识
 */
public interface DeviceIdAgent {

    String getDeviceId();

    int getGidStatus();

    void setSwitches(boolean on, Switcher... switches);

    void applySwitches(boolean status, Switcher... switches);

    boolean isSwitchOn(Switcher switcher);

    String getAnonymousId();
}
