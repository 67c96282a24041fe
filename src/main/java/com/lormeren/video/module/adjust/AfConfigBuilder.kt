package com.lormeren.video.module.adjust

/** What the app fills in before AdjustSdkModule is created: the Adjust app token. */
class AfConfigBuilder {
    var token: String = ""
}
