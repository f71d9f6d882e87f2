// Stand-in for the ViseHttp HTTP client (com.vise.xsnow.http), which is not served in the form the app uses.
package com.vise.xsnow.http;

import com.vise.xsnow.http.request.PostRequest;

/**
 * Entry of the HTTP client: POST(suffix) starts a request to baseUrl + suffix.
 */
public class ViseHttp {

    public static PostRequest POST(String suffix) {
        return new PostRequest(suffix);
    }

    /**
     * What the code addresses to http://203.0.113.10 goes to the system property homegame.server
     * when it is set.
     */
    public static String mapUrl(String url) {
        String server = System.getProperty("homegame.server");
        String old = "http://203.0.113.10";
        if (url != null && server != null && !server.isEmpty() && url.startsWith(old)) {
            return server + url.substring(old.length());
        }
        return url;
    }
}
