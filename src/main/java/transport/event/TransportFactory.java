package transport.event;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.Transport;

public interface TransportFactory {
    /**
     * Builds a Transport from a name, an Encoding and a Transformer.
     */
    Transport create(String str, Encoding encoding, Transformer transformer);
}
