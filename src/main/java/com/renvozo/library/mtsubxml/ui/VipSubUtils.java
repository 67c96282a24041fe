/*
 * Final class that declares no fields or methods.
 */
package com.renvozo.library.mtsubxml.ui;

public final class VipSubUtils {}
