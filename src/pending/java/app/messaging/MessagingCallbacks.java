/*
 * Callback contract for registering a listener with the executor it runs on and for reporting a
 * received or failed message.
 */
package app.messaging;

import com.google.firebase.messaging.r_2;

import java.util.concurrent.Executor;

public interface MessagingCallbacks {
  void addListener(Executor executor, MessagingListener listener);

  void notifyFailed(r_2 message);

  void notifyReceived(r_2 message);
}
