package transport.event;

import util.collections.ConsumeCallback;

public interface TransportFactory {
    /**
     * Builds a ConsumeCallback from a name, an Encoding and a Transformer.
     */
    ConsumeCallback create(String str, Encoding encoding, Transformer transformer);
}
