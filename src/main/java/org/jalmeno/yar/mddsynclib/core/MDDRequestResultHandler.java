package org.jalmeno.yar.mddsynclib.core;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Allows handle results of requests to MDD server.
 */

public interface MDDRequestResultHandler {
    /**
     * response may be null. Password reset always passes null, and Google authorization never sets
     * one.
     */
    void requestFinished(boolean succeeded, Response<JSONObject> response);
}
