/*
 * Retrofit converter factory over one Gson: response bodies declared as String come back as raw
 * text, other types are read leniently through the Gson adapter for the declared type, and request
 * bodies are written as JSON with a UTF-8 JSON media type. Both methods return a converter for
 * every type, so converter factories added after this one are not reached.
 */
package com.quaralia.core.rxjava.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换：请求体为 json；返回体按声明的类型解析（宽松模式），声明为 String 时原样返回
 */
public class MyGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The raw text is returned with no JSON parsing; string() also closes the body.
        if (type == String.class) {
            return ResponseBody::string;
        }
        // The adapter is looked up once when the converter is made, not per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            try {
                JsonReader reader = gson.newJsonReader(body.charStream());
                // Lenient reading accepts input that strict JSON rejects, such as unquoted names
                // or single-quoted strings.
                reader.setLenient(true);
                return adapter.read(reader);
            } finally {
                // Closed in finally so the body is released even when parsing throws.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The cast to TypeAdapter<Object> lets the converter take the value as Object and still
        // write it with the adapter for its declared type.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
    }
}
