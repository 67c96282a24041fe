package com.renvozo.puff.quic;

/**
 * Immutable host with a TCP port and a UDP (alternate) port; both are 443 in QUIC_HOST_ARRAY.
 */
public class QuicAddressInfo {

    private final String mHost;
    private final int mPort;
    private final int mAlternatePort;

    /**
     * @param host          服务器主机
     * @param port          tcpPort
     * @param alternatePort udpPort 默认与 tcpPort 使用同一端口
     */
    public QuicAddressInfo(String host, int port, int alternatePort) {
        mHost = host;
        mPort = port;
        mAlternatePort = alternatePort;
    }

    public int getAlternatePort() {
        return mAlternatePort;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }
}
