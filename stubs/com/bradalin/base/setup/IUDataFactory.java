// Stand-in for the analytics SDK's factory contract of its upload configuration
// (com.bradalin.base.setup.IUDataFactory), which no registry serves.
package com.bradalin.base.setup;

import config.UploadConfig;

public interface IUDataFactory {

    UploadConfig create();
}
