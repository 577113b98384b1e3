/*
 * Lets Retrofit use org.json for calls whose body type is exactly JSONObject: responses are read
 * whole as text and parsed, and requests are written with toString under a fixed JSON media type.
 * For any other type both methods return null, so Retrofit asks its next converter factory.
 */
package org.jalmeno.yar.mddsynclib.util.jsonconverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory for org.json: response bodies become {@link JSONObject}s and
 * {@link JSONObject} request bodies are sent as JSON text. A body that is not a JSON object
 * fails with a {@link com.google.gson.JsonParseException}, which the tasks catch as a wrong server
 * answer.
 */
public final class JsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Private, so instances come only from create().
     */
    private JsonConverterFactory() {
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compares the class by identity, so JSONArray, String or a subclass type is left to other
        // factories.
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory; an empty body or [1,2] is not a
                    // JSON object and throws JSONException.
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    throw new com.google.gson.JsonParseException(e);
                } finally {
                    // Closes the body both on success and on a parse failure.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<JSONObject, RequestBody>() {
            @Override
            public RequestBody convert(JSONObject value) {
                return RequestBody.create(MEDIA_TYPE, value.toString());
            }
        };
    }
}
