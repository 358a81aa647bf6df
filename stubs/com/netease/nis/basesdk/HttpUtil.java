// Stand-in for the NetEase base SDK's HttpUtil (not served): the GET runs on a worker thread over the
// default network, as no cellular network is chosen here.
package com.netease.nis.basesdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {
    public interface ResponseCallBack {
        void onSuccess(String body);

        void onError(int code, String msg);
    }

    public static void doGetRequestByMobileNet(Context context, String url, ResponseCallBack callBack) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onError(code, connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    callBack.onSuccess(body.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callBack.onError(-1, e.toString());
            }
        }).start();
    }
}
