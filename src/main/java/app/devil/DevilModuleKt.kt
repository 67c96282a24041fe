package app.devil

import appcontext.AppContextHolder

/**
 * Devil 模块相关配置
 */

val devilModule: DevilModule get() = AppContextHolder.getModules()[DevilModule::class.java] as DevilModule
