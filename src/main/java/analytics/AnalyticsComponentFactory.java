/*
 * Supplies a Firebase component by pulling FirebaseApp, Context and Subscriber from the container
 * and handing them to AnalyticsConnectorImpl.getInstance. The container must be able to provide
 * all three types.
 */
package analytics;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnectorImpl;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.events.Subscriber;

public final class AnalyticsComponentFactory implements ComponentFactory {
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // The casts depend on the container returning instances of exactly the requested classes.
        return AnalyticsConnectorImpl.getInstance((FirebaseApp) container.get(FirebaseApp.class), (Context) container.get(Context.class), (Subscriber) container.get(Subscriber.class));
    }
}
