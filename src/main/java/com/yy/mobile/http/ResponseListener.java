package com.yy.mobile.http;

/**
 * Receives a successful request's result; RequestManager passes the body as a string.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
