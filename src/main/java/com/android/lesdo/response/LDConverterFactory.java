/*
 * Plugs the app's encrypted wire format into Retrofit. Retrofit asks this factory for a converter
 * per parameter or reply type. It answers with a string pass-through, a decrypt-then-parse
 * converter or a json-then-encrypt converter, each backed by one shared Gson and that type's Gson
 * TypeAdapter.
 */
package com.android.lesdo.response;

import com.android.lesdo.protocal.DecryptResponseBodyConverter;
import com.android.lesdo.protocal.EncryptRequestBodyConverter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converters of the app's protocol: a String reply is handed on as the raw (still encrypted) text,
 * a model reply is decrypted and parsed; a request object in the "cmd" field is sent as its
 * encrypted json.
 */
public class LDConverterFactory extends Converter.Factory {

    private final Gson gson;

    private LDConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static LDConverterFactory create() {
        return new LDConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compared by identity, so only a declared String reply gets the raw body text; the body
        // is read fully into memory and not decrypted.
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        // Every other reply type goes through decryption and then the Gson adapter for that type.
        return new DecryptResponseBodyConverter<>(gson, adapter(type));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Used for @Body parameters; the @Field("cmd") parameters of the API interfaces go through
        // stringConverter instead.
        return new EncryptRequestBodyConverter<>(gson, adapter(type));
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so a String field
        // falls back to Retrofit's built-in toString conversion and is sent as given.
        if (type == String.class) {
            // already encrypted by the caller (Service)
            return null;
        }
        final EncryptRequestBodyConverter<?> encrypter = new EncryptRequestBodyConverter<>(gson, adapter(type));
        return new Converter<Object, String>() {
            @Override
            public String convert(Object value) throws IOException {
                // The value is turned into json and passed to the encrypter, and the first field
                // value of the FormBody it returns becomes the form field's text; the cast fails
                // if intercept returns any other body type.
                return ((FormBody) encrypter.intercept(gson.toJson(value))).value(0);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private TypeAdapter<Object> adapter(Type type) {
        // The unchecked cast to Object lets one converter class serve every type; Gson caches
        // adapters per type.
        return (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
    }
}
