package com.yy.mobile.http;

/**
 * Receives the exception that ended a failed request, a non-2xx status included.
 */
public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
