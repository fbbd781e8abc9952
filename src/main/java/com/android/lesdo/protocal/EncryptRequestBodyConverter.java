/*
 * Turns a request object into a request body in one of two ways. convert writes the value through
 * the Gson adapter as a UTF-8 JSON body. intercept takes a ready parameter string, encrypts it and
 * sends the ciphertext as a single form field.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.MediaType;

import okio.Buffer;

import retrofit2.Converter;

/**
 * Request body converter. convert writes the request as json;
 * intercept builds a form body with the encrypted params.
 */
public final class EncryptRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public EncryptRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes as UTF-8, matching the charset declared in MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes buffered text into the buffer, so this must run before
        // the buffer is read.
        jsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    /**
     * Encrypts the json params and sends them as the "cmd" form field.
     */
    public RequestBody intercept(String postParams) throws IOException {
        String cmd = encrypt(postParams);
        RequestBody formBody = new FormBody.Builder()
                .add("cmd", cmd)
                .build();
        return formBody;
    }

    /**
     * http request parameter encryption method.
     */
    private static String encrypt(String postParams) {
        String cipherText;
        // The key is rebuilt on each call from three CommonHelper codes joined by the letters a
        // and k. The response decryption builds it the same way, so both places must change
        // together.
        String keyWithoutPadding = CommonHelper.getCodeForType(1) + "a" + CommonHelper.getCodeForType(2) + "k" + CommonHelper.getCodeForType(3);
        cipherText = CryptoUtil.encrypt(postParams, keyWithoutPadding);
        return cipherText;
    }


}
