// Stand-in for the analytics SDK's built-in upload configuration (com.bradalin.setup.TeemoConfigFactory),
// which no registry serves. The SDK's report server is not part of this project: the endpoints
// come from the system property "teemo.server.url" (default: this machine), and the keys from
// "teemo.app.key" / "teemo.xor.key" (default empty).
package com.bradalin.setup;

import com.bradalin.base.setup.IUDataFactory;

import java.util.Arrays;

import config.UploadConfig;

public class TeemoConfigFactory implements IUDataFactory {

    @Override
    public UploadConfig create() {
        String base = System.getProperty("teemo.server.url", "http://localhost:8089");
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String appKey = System.getProperty("teemo.app.key", "");
        String xorKey = System.getProperty("teemo.xor.key", "");
        return new UploadConfig(
                "teemo_shared",
                "teemo_data.mo",
                Arrays.asList(base + "/oversea/launch", base + "/launch"),
                Arrays.asList(base + "/oversea/session", base + "/session"),
                appKey,
                appKey,
                xorKey,
                xorKey);
    }
}
