/*
 * Builds request URLs by prefixing a fixed host to a path, optionally adding a token query
 * parameter.
 */
package com.calrozo.ui.url;

public class ApiUrls {
    // base
    private static final String API_HOST = "http://api.example";

    /**
     * The path is appended with no separator added.
     */
    public static String buildUrl(String path){
        return API_HOST + path;
    }

    public static String buildUrlWithToken(String path, String token){
        return API_HOST + path + "?token=" + token;
    }

    public static String buildPlainUrl(String path){
        return API_HOST + path;
    }
}
