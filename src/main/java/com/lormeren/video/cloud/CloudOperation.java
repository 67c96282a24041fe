package com.lormeren.video.cloud;

/**
 * One kind of cloud processing: the client that talks to its server, where its progress is
 * reported, and whether it needs a premium account. T is the type of its request parameters.
 */
public final class CloudOperation<T> {
    public final CloudClient<T> client;
    public final CloudReporter reporter;
    public final boolean requiresPremium;

    public CloudOperation(CloudClient<T> client, CloudReporter reporter, boolean requiresPremium) {
        this.client = client;
        this.reporter = reporter;
        this.requiresPremium = requiresPremium;
    }
}
