package com.renvozo.pug.core

/**
 * Settings of the log SDK, handed to PugImplEnum.init.
 */
class PugConfig
