/*
 * Abstract holder that pairs an error message with the Firebase exception behind it.
 */
package firebase;

import com.google.firebase.FirebaseException;

/**
 * firebase相关的错误
 */
public abstract class FirebaseErrorHolder {
    public abstract String getErrorMessage();
    public abstract FirebaseException getException();
}
