package com.android.lesdo.protocal;

import com.android.lesdo.data.DataNetError;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.CryptoUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetErrorUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrotro.android.data.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Response body converter: decrypts the server's json data and reads it into the target object.
 * Token errors and server error codes are reported before the conversion.
 */
@NBSInstrumented
public final class DecryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    /**
     * gson is kept but never read here; the json is read through adapter only.
     */
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public DecryptResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // When reading, decrypting or parsing throws, the exception goes to ThrowableExtension.printStackTrace and is then
        // rethrown as an IOException.
        T result = null;
        Reader reader = value.charStream();
        try {
            String cipherText = readerContent(reader);
            String decryptStr = decryptResponse(cipherText);
            JSONObject resultJson = new JSONObject(decryptStr);
            if (resultJson.has("result")) {
                // The result code arrives as a string and must parse as an int, or the catch below
                // ends the conversion with an IOException.
                int result_code = Integer.valueOf(resultJson.getString("result"));
                // Codes 5 and 10 show the token error dialog; the body is still converted
                // afterwards.
                if (result_code == 5 || result_code == 10) {
                    DialogHelper.showTokenError(Application.getInstance().getApplicationContext());
                }
                else if (result_code > 50000) {
                    // Codes above 50000 are also read as DataNetError for NetErrorUtils;
                    // conversion still goes on.
                    DataNetError netError = new Gson().fromJson(decryptStr, DataNetError.class);
                    NetErrorUtils.INSTANCE.dealError(netError);
                }
            }
            result = adapter.fromJson(decryptStr);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            throw new IOException(e);
        } finally {
            // The reader is closed on every path; an error while closing is dropped.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
        return result;
    }

    public String readerContent(Reader reader) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer res = new StringBuffer();
        String line;
        // Lines are joined with no separator, so line breaks in the cipher text are dropped before
        // decryption.
        while ((null != (line = bufferedReader.readLine()))) {
            res.append(line);

        }
        return res.toString();
    }

    /**
     * Response data decryption.
     */
    private String decryptResponse(String encrptyData) {
        String plainText = null;
        try {
            // Key is three codes joined by "a" and "k"; the encrypting side builds it the same
            // way, so both must change together.
            String keyWithoutPadding = CommonHelper.getCodeForType(1) + "a" + CommonHelper.getCodeForType(2) +
                    "k" + CommonHelper.getCodeForType(3);
            String decryptData = CryptoUtil.decrypt(encrptyData, keyWithoutPadding);
            // Reparsing and printing gives compact json; on any failure only the message is logged
            // and null is returned.
            plainText = new JsonParser().parse(decryptData).toString();
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        return plainText;
    }
}
