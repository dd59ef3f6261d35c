/*
 * Plugs fastjson into Retrofit for request and response bodies. A response body is read in full as
 * text. It is returned as is when the declared type is String, and otherwise parsed into that
 * type. When the parsed value is an HttpResult, the text is parsed again as a generic JSON object,
 * and its "data" member is written back as JSON text into rawData. Request bodies of any type are
 * serialized to JSON bytes.
 */
package com.belrerex.wemeet.basecomm.network.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrerex.wemeet.basecomm.network.HttpResult;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter on fastjson. An HttpResult also gets the "data" JSON text as its rawData.
 */
public final class JsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() consumes the body, so the text is read once and reused for both
                    // parses below.
                    String text = value.string();
                    // A String response type skips parsing entirely and gets the body text
                    // unchanged.
                    if (type == String.class) {
                        return text;
                    }
                    Object result = JSON.parseObject(text, type);
                    if (result instanceof HttpResult) {
                        // A second, untyped parse is needed because the typed parse has already
                        // turned "data" into objects and lost its original text.
                        JSONObject object = JSON.parseObject(text);
                        Object data = object == null ? null : object.get("data");
                        ((HttpResult) result).setRawData(data == null ? null : JSON.toJSONString(data));
                    }
                    return result;
                } finally {
                    // Runs on every path, including a parse exception, so the response body is
                    // always released.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // Whatever the declared parameter type, the value is sent as JSON with a UTF-8
                // JSON content type.
                return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
