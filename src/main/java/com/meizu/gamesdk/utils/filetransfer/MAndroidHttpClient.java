/*
 * Thin wrapper around an Apache CloseableHttpClient built once in newInstance; execute and close
 * only delegate to it. Each instance owns its own BasicHttpClientConnectionManager, which manages
 * a single connection, so one instance serves one request at a time, and close releases that
 * connection.
 */
package com.meizu.gamesdk.utils.filetransfer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * HTTP 客户端, 使用系统代理设置, 连接与读取共用一个超时
 */
public final class MAndroidHttpClient {

    private final CloseableHttpClient client;

    private MAndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    /**
     * timeoutMs is applied to both the connect and the socket timeout; for example, 15000 gives 15
     * seconds for each.
     */
    public static MAndroidHttpClient newInstance(String userAgent, int timeoutMs) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeoutMs)
                .setSocketTimeout(timeoutMs)
                .build();
        // 只注册 http: 平台自带的 org.apache.http.conn.ssl 类使 SSLConnectionSocketFactory 无法加载
        BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .build());
        // useSystemProperties lets JVM system properties such as proxy settings configure the
        // client, while the connection manager, user agent and request config are set explicitly.
        return new MAndroidHttpClient(HttpClientBuilder.create().useSystemProperties()
                .setConnectionManager(connectionManager)
                .setUserAgent(userAgent)
                .setDefaultRequestConfig(config)
                .build());
    }

    /**
     * Only plain http URLs can run, because no https socket factory is registered in the manager.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    /**
     * Also shuts down the connection manager; the instance cannot be used afterwards.
     */
    public void close() throws IOException {
        client.close();
    }
}
