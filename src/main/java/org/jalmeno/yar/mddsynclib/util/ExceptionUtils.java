/*
 * Builds a JSONException describing a failed Retrofit response from its HTTP code and message,
 * plus the error body text when a body is present; reading that body can throw IOException.
 */
package org.jalmeno.yar.mddsynclib.util;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Response;

public final class ExceptionUtils {

    private ExceptionUtils() {

    }

    public static JSONException createExceptionFromBadServerResponse(final Response response) throws IOException {
        String msg = "Empty response, reason: " + response.code() + " " + response.message();

        if (response.errorBody() != null) {
            msg += ": " + response.errorBody().string();
        }

        return new JSONException(msg);
    }

}
