// Stand-in for the base class of the native filter SDK's Java wrappers
// (com.renvozo.core.MTFilterGLNativeBaseClass, part of the filter engine that no registry serves).
// The wrappers in this tree extend it and call nothing of it.
package com.renvozo.core;

public class MTFilterGLNativeBaseClass {
}
