/*
 * Base for one encrypted network call. A subclass supplies the plain parameters, the Retrofit call
 * and the handling of a successful reply. enqueue builds a fresh Retrofit client, encrypts the
 * output of generateParams and passes it to doService. It then decrypts each reply into a
 * JsonObject on a new thread and delivers it on the Android main thread. Replies are routed by
 * their integer result field, either to error handling or to handleResponseResult. In both enqueue
 * methods initRetrofit runs before doService, so the retrofit field is set when doService is
 * called.
 */
package com.android.lesdo.protocal;

import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.data.DataErrorHandler;
import com.android.lesdo.net.LDHttpLoggingInterceptor;
import com.android.lesdo.response.LDConverterFactory;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.CryptoUtil;
import com.android.lesdo.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class Service <CallBackType extends CallBack> {

    /**
     * Replaced with a new instance on every enqueue call; it is protected so doService
     * implementations can reach it.
     */
    protected Retrofit retrofit;

    /**
     * Subscribes at once; the Observable returned is the one from doService, without the
     * scheduling and decryption steps added here.
     */
    public Observable enqueue(final CallBackType callBack){

        initRetrofit();

        // If encryption fails, encryptParams returns null and doService receives null.
        Observable<String> responseBodyCall = doService(encryptParams(generateParams()));

        // Decryption runs off the main thread; a decrypt or parse failure throws there and ends
        // the stream in onError.
        responseBodyCall.subscribeOn(Schedulers.newThread()).map(new Func1<String, JsonObject>() {
            @Override
            public JsonObject call(String response) {
                    return decryptResponse(response);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                try {
                    String ex = e.getMessage();
                    // Every stream error reaches the callback as code 400 with the exception
                    // message; exceptions from the callback go to ThrowableExtension.printStackTrace.
                    callBack.onError(400, ex);

                } catch (Throwable tr) {
                    ThrowableExtension.printStackTrace(tr);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Every reply must carry a numeric result field for routing.
                int resultCode = jsonObject.get("result").getAsInt();
                LogUtil.info("resultCode"+resultCode);

                // 1001: the callback may handle the reason itself, otherwise the shared handler shows it
                if ( resultCode == 1001) {
                    String resultMessage = jsonObject.get("reason").getAsString();
                    boolean sessionTimeout = callBack.onError(resultCode, resultMessage);
                    if (!sessionTimeout)  DataErrorHandler.getInstance().handleDataErrorMessage(resultMessage);

                } else {
                    // Every code other than 1001, including other error codes, goes to the
                    // subclass handler.
                    handleResponseResult(jsonObject, callBack);

                }
            }
        });

        return responseBodyCall;
    }

    /**
     * Same pipeline as the single-argument enqueue. Stream errors also reach dataErrorCallBack
     * first, and every result code above 1000 goes to DataErrorHandler, not only 1001.
     */
    public Observable enqueue(final CallBackType callBack, final DataErrorCallBack dataErrorCallBack){

        initRetrofit();

        Observable<String> responseBodyCall = doService(encryptParams(generateParams()));

        responseBodyCall.subscribeOn(Schedulers.newThread()).map(new Func1<String, JsonObject>() {
                @Override
                public JsonObject call(String response) {
                    return decryptResponse(response);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    try {

                        // Called before callBack; if it throws, callBack.onError is skipped and
                        // the throwable is only printed.
                        dataErrorCallBack.onError(e);
                        String ex = e.getMessage();
                        callBack.onError(400, ex);

                    } catch (Throwable tr) {
                        ThrowableExtension.printStackTrace(tr);
                    }
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    int resultCode = jsonObject.get("result").getAsInt();
                    LogUtil.info("resultCode"+resultCode);

                    // Codes above 1000 go to the shared error handler
                    if ( resultCode > 1000) {
                        final String reason = jsonObject.get("reason").getAsString();
                        // The callback is not consulted here. For example, code 1001 with a reason
                        // calls handleDataErrorMessage(1001, reason), and handleResponseResult is
                        // not called.
                        DataErrorHandler.getInstance().handleDataErrorMessage(resultCode, reason);

                    } else {
                        handleResponseResult(jsonObject, callBack);
                    }
                }
            });

        return responseBodyCall;
    }

    /**
     * Returns null instead of throwing when encryption fails; the error is only logged.
     */
    private String encryptParams( String params) {
        String cipherText = null;
        try {
            String keyWithoutPadding = CommonHelper.getCodeForType(1) + "a" + CommonHelper.getCodeForType(2) + "k" + CommonHelper.getCodeForType(3);
            cipherText = CryptoUtil.encrypt(params, keyWithoutPadding);

        } catch (Exception e) {
            LogUtil.error("xx-encryptParams:"+e.toString());
        }

        return cipherText;
    }

    /**
     * Throws on any failure, including a reply that is valid json but not an object.
     */
    private JsonObject decryptResponse(String encrptyData) {
        // Holds the decrypted JSON object, not ciphertext.
        JsonObject cipherText = null;
        try {
            String keyWithoutPadding = CommonHelper.getCodeForType(1) + "a" + CommonHelper.getCodeForType(2) + "k" + CommonHelper.getCodeForType(3);
            String decryptData = CryptoUtil.decrypt(encrptyData, keyWithoutPadding);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(decryptData);
            cipherText = jsonElement.getAsJsonObject();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Wrapping in RuntimeException lets the failure leave Func1.call, which cannot throw
            // checked exceptions, so RxJava delivers it to onError.
            throw new RuntimeException(e);
        }

        return cipherText;
    }

    /**
     * Builds a new OkHttpClient and Retrofit on each call. Logging is attached but set to
     * Level.NONE, and the RxJava adapter makes calls return Observables.
     */
    private void initRetrofit() {
        LDHttpLoggingInterceptor logging = new LDHttpLoggingInterceptor();
        logging.setLevel(LDHttpLoggingInterceptor.Level.NONE);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ServerConfig.webApiBaseUrl)
                .addConverterFactory(LDConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Receives the encrypted parameters and returns the encrypted reply as a string.
     */
    protected abstract Observable<String> doService(String params);
    /**
     * Called on the main thread for replies not routed to an error handler.
     */
    protected abstract void handleResponseResult(JsonObject jsonObject, CallBackType callBack);
    /**
     * Returns the plain parameter string that enqueue encrypts before calling doService.
     */
    protected abstract String generateParams();
}
