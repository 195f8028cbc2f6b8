/*
 * Shared helper that turns a parameter map into a URL query, performs a blocking HTTP GET and
 * reports through one of two callbacks. Exactly one callback fires per call: the error listener on
 * any IOException, a non-2xx status included, otherwise the response listener with the UTF-8 body.
 */
package com.yy.mobile.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestManager {
    private static final RequestManager sInstance = new RequestManager();

    public static RequestManager instance() {
        return sInstance;
    }

    /**
     * GETs url with the params as its query on the calling thread: the body goes to the listener, a
     * failure or a status other than 2xx to the error listener.
     */
    public void submitStringQueryRequest(String url, DefaultRequestParam params,
                                         ResponseListener<String> listener,
                                         ResponseErrorListener errorListener) {
        StringBuilder query = new StringBuilder();
        // The first pair gets '?' and later ones '&'; keys and values are form-encoded in UTF-8,
        // so {code: "a b"} becomes "?code=a+b". An empty map adds nothing to url.
        params.forEach((key, value) -> query.append(query.length() == 0 ? '?' : '&')
                .append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            int status = connection.getResponseCode();
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, 304 gives 3 and
            // is reported as an error.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A malformed url also lands here, since MalformedURLException is an IOException;
            // returning keeps the response listener from running after a failure.
            errorListener.onErrorResponse(e);
            return;
        }
        // Called outside the try, so an exception thrown by the listener reaches the caller, not
        // the error listener.
        listener.onResponse(body);
    }
}
