package com.lanrolix.washcar.net.http;

/**
 * The request parameters of the async http library under the project's own name.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
