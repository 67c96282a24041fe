// Stand-in for the device-id SDK's error (com.bradalin.base.IdUnavailableException), which no registry
// serves: thrown when a vendor's id service gives no id.
package com.bradalin.base;

public class IdUnavailableException extends RuntimeException {

    public IdUnavailableException(String message) {
        super(message);
    }
}
