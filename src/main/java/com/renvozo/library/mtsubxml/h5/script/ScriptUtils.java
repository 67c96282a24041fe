/*
 * Final class that declares no fields or methods.
 */
package com.renvozo.library.mtsubxml.h5.script;

public final class ScriptUtils {}
