/*
 * Resolves a click URL to its final destination by issuing one HTTP request per hop and reading
 * the Location header, without letting HttpURLConnection follow redirects itself. followRedirect
 * drives the loop. getRedirectUrlInThread runs each hop on a separate pool thread while the caller
 * waits. getRedirectUrl performs the request and turns relative locations into absolute ones.
 * getValueByName separately reads one query parameter out of a URL string.
 */
package com.talvirio.sdk.agreement.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * the utils to check redirect
 * not include the websites that have "meta refresh" , "location.href", "function location.href" redirect
 */

public class RedirectUtils {

    /**
     * follow the redirects of a url
     * if Location=market://xxxx, then will return
     *
     * @param maxRedirectTimes the maximum number of redirects, no limit if not positive
     * @return a redirected url
     */
    public static String followRedirect(String urlToFollow, int maxRedirectTimes) throws MaxRedirectException, IOException, ExecutionException, InterruptedException {
        if (urlToFollow == null || urlToFollow.equals("")){
            return urlToFollow;
        }
        if (urlToFollow.startsWith("market://")) {//if urlToFollow is a market url, return automatically
            return urlToFollow;
        }
        String rdURL = getRedirectUrlInThread(urlToFollow);
        int count = 0;
        while (!urlToFollow.equals(rdURL)
                && rdURL != null
                && !rdURL.equals("")
                && !rdURL.startsWith("market://")) {
            urlToFollow = rdURL;
            rdURL = getRedirectUrlInThread(urlToFollow);
            count++;
            if (maxRedirectTimes > 0 && count >= maxRedirectTimes) {
                throw new MaxRedirectException("max redirect times exceed");
            }
        }
        return rdURL;
    }


    private static String getRedirectUrl(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        // Redirects are read manually so that each hop's Location is seen; getHeaderField opens
        // the connection and returns the header once the response arrives.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(1000);
        String loc = conn.getHeaderField("Location");
        if (loc == null || loc.equals("")) {
            return url;
        }
        if (loc.startsWith("market://")) {
            return loc;
        }
        if (loc.startsWith("/")) {
            u = new URL(url);
            String portPart = (u.getPort() > 0 && u.getPort() != 80) ? ":" + u.getPort() : "";
            loc = u.getProtocol() + "://" + u.getHost() + portPart + loc;
        }
        return loc;
    }

    private static String getRedirectUrlInThread(final String path) throws ExecutionException, InterruptedException {
        final Callable<String> task = new Callable<String>() {
            public String call() throws Exception {
                return getRedirectUrl(path);
            }
        };

        ExecutorService service = Executors
                .newCachedThreadPool();
        Future<String> futureTask = service.submit(task);
        // get blocks the calling thread until the hop finishes; an IOException from getRedirectUrl
        // arrives wrapped in an ExecutionException.
        return futureTask.get();
    }

    /**
     * get value from vastAdTagURI by name
     */
    public static String getValueByName(String vastAdTagURI, String name) {
        String value = "";
        int startIndex = vastAdTagURI.indexOf("?") + 1;
        String params = vastAdTagURI.substring(startIndex);
        String[] paramArray = params.split("&");
        for (String param : paramArray) {
            if (param.contains(name)) {
                value = param.replace(name + "=", "");
                break;
            }
        }
        return value;
    }
}
