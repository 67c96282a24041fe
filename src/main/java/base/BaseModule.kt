package base

import appmodule.AppModule

/** The module the data and splash modules start after; it has no setup of its own. */
class BaseModule : AppModule
