/*
 * Links a BaseDecoder output buffer back to the decoder whose pool it rejoins on release.
 */
package media.decoder;

public final class DecoderHolder {

    public final BaseDecoder decoder;

    public DecoderHolder(BaseDecoder baseDecoder) {
        this.decoder = baseDecoder;
    }
}
