/*
 * Fetches a page over HTTP(S) with GET and returns its trimmed UTF-8 body, throwing on any status
 * other than 200. setTcpUtilTime sets the timeouts in seconds. setNetworkDomain can read a system
 * property that sends requests to another host while keeping the path. The connection field holds
 * the open connection only during getConnect, and disConnect closes and clears it.
 */
package co.fenvadex.id200t_reader.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP(S)でページを取得する
 */
public class TCPNetManage {
    /** 接続先ドメインを差し替える設定 (例 "http://127.0.0.1:8080")。未設定ならURLのまま */
    public static final String DOMAIN_PROPERTY = "id200t.update.domain";

    /**
     * Both timeouts default to 60 s and are converted to milliseconds when a request is made.
     */
    private int connectTimeout = 60;   //接続タイムアウト(秒)
    private int readTimeout = 60;      //読込タイムアウト(秒)
    private String domain = "";
    private HttpURLConnection connection;

    /**
     * @param connect 接続タイムアウト(秒)
     * @param read    読込タイムアウト(秒)
     * @param write   書込みタイムアウト(秒)。GETでは送信データが無いため使わない
     */
    public void setTcpUtilTime(int connect, int read, int write) {
        connectTimeout = connect;
        readTimeout = read;
    }

    public void setNetworkDomain() {
        // Must run before getConnect for the override to apply. With the property unset, domain
        // stays empty and URLs are used unchanged.
        domain = System.getProperty(DOMAIN_PROPERTY, "");
    }

    /**
     * GETで取得した本文を返す。失敗時は例外
     */
    public String getConnect(String url) throws Exception {
        String target = url;
        if (!domain.isEmpty()) {
            URL u = new URL(url);
            target = domain + u.getFile();
        }
        connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout * 1000);
            connection.setReadTimeout(readTimeout * 1000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return out.toString(StandardCharsets.UTF_8.name()).trim();
            }
        } finally {
            // Runs on success and on failure, so the connection field is cleared after every call.
            disConnect();
        }
    }

    public void disConnect() {
        // The field is cleared before disconnecting, so a repeated call finds null and does
        // nothing.
        HttpURLConnection con = connection;
        connection = null;
        if (con != null) {
            con.disconnect();
        }
    }
}
