package analytics;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.InstanceFactory;
import components.ScopedContainer;

/**
 * Builds the analytics connector component from the container passed in by the component
 * framework.
 */
public final class AnalyticsComponentFactory implements InstanceFactory {
    /**
     * The factory is stateless, so one shared instance serves every request.
     */
    public static final AnalyticsComponentFactory INSTANCE = new AnalyticsComponentFactory();

    @Override
    public final Object create(ScopedContainer container) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }
}
