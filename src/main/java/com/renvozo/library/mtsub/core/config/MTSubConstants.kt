/*
 * Lists the payment platforms as enum constants inside one constants object.
 */
package com.renvozo.library.mtsub.core.config

object MTSubConstants {
    enum class OwnPayPlatform {
        ALI,
        WECHAT,
        HUABEI,
        DUKPAY,
        ANTOM
    }
}
