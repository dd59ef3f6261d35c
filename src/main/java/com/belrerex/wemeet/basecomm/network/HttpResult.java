/*
 * Models the server's JSON reply as a meta block (code and message) plus a typed data payload. It
 * also keeps the payload's raw JSON text. fastjson fills meta and data when it parses a response.
 * rawData is set separately, after parsing.
 */
package com.belrerex.wemeet.basecomm.network;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The server's envelope: {"meta":{"code":..,"message":..},"data":..}. rawData keeps the "data"
 * JSON text as it came (filled by JsonConverterFactory).
 */
public class HttpResult<T> {

    private Meta meta;

    private T data;

    /**
     * Excluded from fastjson in both directions, so parsing never fills it and serializing never
     * writes it; only setRawData does.
     */
    @JSONField(serialize = false, deserialize = false)
    private String rawData;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // Prints rawData rather than data, so the payload shows as JSON text; a missing meta
        // prints code and message as null.
        return "HttpResult{code=" + (meta == null ? null : meta.getCode())
                + ", message=" + (meta == null ? null : meta.getMessage()) + ", data=" + rawData + "}";
    }

    public static class Meta {
        /**
         * Stays 0 when the reply carries no code, because it is a primitive int.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
