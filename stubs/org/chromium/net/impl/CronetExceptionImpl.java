// Stand-in for Cronet's internal exception class (org.chromium.net.impl.CronetExceptionImpl), which
// the served cronet-api jar leaves out. It is the plain concrete CronetException.
package org.chromium.net.impl;

import org.chromium.net.CronetException;

public class CronetExceptionImpl extends CronetException {
    public CronetExceptionImpl(String message, Throwable cause) {
        super(message, cause);
    }
}
