/*
 * Holds one status value. Because the field is volatile, writes become visible across threads.
 */
package billing;

public final class RequestStatus {
    public volatile int status;
}
