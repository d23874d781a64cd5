/*
 * Builds the one OkHttpClient and Retrofit pair that all API calls share and holds it in a lazily
 * created singleton. Every outgoing request first passes the application interceptor, which adds
 * device and client headers plus sign and sign_type fields computed by RequestSigner. The signed
 * request then passes the network interceptors in the order added: Stetho, then a logger that
 * prints the URL and the whole response body without consuming it. Retrofit parses with Gson and
 * returns RxJava2 types, which is what ApiManager hands to its callers.
 */
package com.tordetor.model;

import android.os.Build;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.tordetor.utils.Logger;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.RequestSigner;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    private static final String TAG = "HttpClient";
    private static volatile HttpClient instance;
    private static final Charset utf8 = Charset.forName("UTF-8");

    private Retrofit retrofit;

    /**
     * A field initializer, so it runs before the constructor body and Retrofit always receives a
     * ready client. Each 60-second timeout applies separately to connecting, reading and writing.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addNetworkInterceptor(new StethoInterceptor())
            .addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Proceeds first and inspects afterwards, so the log shows the final signed
                    // request's URL together with the server's reply.
                    Response response = chain.proceed(request);

                    Logger.info(TAG, "url: " + request.url().toString());

                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    // Loads the whole body into memory before logging, however large the response
                    // is.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    // Falls back to UTF-8 when there is no content type; contentType.charset(utf8)
                    // also returns UTF-8 when the header carries no charset parameter, and the
                    // catch below leaves it at UTF-8.
                    Charset charset = utf8;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(utf8);
                        } catch (UnsupportedCharsetException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reads from a clone so the buffer keeps its bytes; reading buffer itself
                    // would leave Gson an empty body downstream.
                    String responseBodyString = buffer.clone().readString(charset);

                    Logger.info(TAG, "response:" + responseBodyString);

                    // The response is returned untouched; logging has no effect on what callers
                    // receive.
                    return response;
                }
            })
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request oldRequest = chain.request();
                    // One timestamp per request, used both for the timeStamp header and as
                    // RequestSigner's second argument, so the two always match.
                    long timestamp = System.currentTimeMillis();

                    Request.Builder requestBuilder = oldRequest.newBuilder();
                    // addHeader appends rather than replaces, so a request already carrying one of
                    // these names would send both values. charType is read from preferences on
                    // every request.
                    requestBuilder
                            .addHeader("devId", Build.SERIAL)
                            .addHeader("devType", "1")
                            .addHeader("version", "1.0.3")
                            .addHeader("timeStamp", timestamp + "")
                            .addHeader("charType", PrefsManager.getInstance().getString("sp_char_type"));

                    RequestBody requestBody = oldRequest.body();
                    String sign;
                    RequestBody newRequestBody;
                    if (requestBody != null) {
                        // For forms the signature covers every original field plus devType,
                        // version and charType.
                        if (requestBody instanceof FormBody) {

                            FormBody body = (FormBody) requestBody;
                            FormBody.Builder formBodyBuilder = new FormBody.Builder();

                            // Decoded pairs feed the signature while the encoded forms are copied
                            // into the new body, so the original fields are sent exactly as
                            // before. A repeated field name keeps only its last value in params
                            // but every occurrence in the body.
                            Map params = new HashMap();
                            for (int i = 0; i < body.size(); i++) {
                                params.put(body.name(i), body.value(i));
                                formBodyBuilder.addEncoded(body.encodedName(i), body.encodedValue(i));
                            }
                            // These three mirror the headers set above; a form field with one of
                            // these names is overwritten in params only, not in the body.
                            params.put("devType", "1");
                            params.put("version", "1.0.3");
                            params.put("charType", PrefsManager.getInstance().getString("sp_char_type"));
                            sign = RequestSigner.sign(params, timestamp + "");

                            // sign and sign_type are appended after all original fields.
                            formBodyBuilder.add("sign", sign);
                            formBodyBuilder.add("sign_type", "1");
                            newRequestBody = formBodyBuilder.build();
                            requestBuilder.method(oldRequest.method(), newRequestBody);
                        } else {
                            // For any non-form body the signature covers only the three client
                            // values, none of the body's own content.
                            MediaType contentType = requestBody.contentType();
                            Map params = new HashMap();
                            params.put("devType", "1");
                            params.put("version", "1.0.3");
                            params.put("charType", PrefsManager.getInstance().getString("sp_char_type"));
                            sign = RequestSigner.sign(params, timestamp + "");
                            // A body with a content type is expected to be the MultipartBody that
                            // uploadAvatar builds; the cast below depends on it.
                            if (contentType != null) {
                                MultipartBody.Builder builder = new MultipartBody.Builder();
                                builder.addFormDataPart("sign", sign);
                                builder.addFormDataPart("sign_type", "1");
                                // Keeps the original type/subtype but drops parameters such as the
                                // boundary; MultipartBody.Builder makes a new boundary.
                                builder.setType(MediaType.parse(contentType.type() + "/" + contentType.subtype()));

                                MultipartBody multipartBody = (MultipartBody) requestBody;
                                // Reads only part 0, and only the first header value of that part,
                                // which for a part made with createFormData is the
                                // Content-Disposition line.
                                String head = multipartBody.part(0).headers().value(0);

                                // Quoted values of the first part's header: field name, then file name
                                Pattern p = Pattern.compile("\"(.*?)\"");
                                Matcher m = p.matcher(head);
                                List<String> list = new ArrayList<>();

                                while (m.find()) {
                                    list.add(m.group());
                                }

                                // For a header holding name="imgHead" and filename="a.jpg", list
                                // holds the two quoted strings and substring strips the quotes,
                                // giving imgHead and a.jpg. A header with fewer than two quoted
                                // values makes list.get(1) throw. Only the original first part is
                                // copied, after sign and sign_type.
                                builder.addFormDataPart(list.get(0).substring(1, list.get(0).length() - 1), list.get(1).substring(1, list.get(1).length() - 1), multipartBody.part(0).body());
                                newRequestBody = builder.build();
                                requestBuilder.method(oldRequest.method(), newRequestBody);
                            } else {
                                // With no content type the original body is replaced by a form
                                // holding only sign and sign_type.
                                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                                formBodyBuilder.add("sign", sign);
                                formBodyBuilder.add("sign_type", "1");
                                newRequestBody = formBodyBuilder.build();
                                requestBuilder.method(oldRequest.method(), newRequestBody);
                            }
                        }


                    } else {
                        // Requests without a body also get the sign fields, sent as a new form
                        // body under the original method.
                        Map params = new HashMap();
                        params.put("devType", "1");
                        params.put("version", "1.0.3");
                        params.put("charType", PrefsManager.getInstance().getString("sp_char_type"));
                        sign = RequestSigner.sign(params, timestamp + "");
                        FormBody.Builder formBodyBuilder = new FormBody.Builder();
                        formBodyBuilder.add("sign", sign);
                        formBodyBuilder.add("sign_type", "1");
                        newRequestBody = formBodyBuilder.build();
                        requestBuilder.method(oldRequest.method(), newRequestBody);

                    }

                    Request newRequest = requestBuilder.build();
                    // Hands the rebuilt request on to the network interceptors registered above.
                    return chain.proceed(newRequest);
                }
            })
            .build();

    /**
     * The base URL comes from the tordetor.api.url system property, falling back to the built-in
     * default; Retrofit requires it to end with a slash.
     */
    private HttpClient() {
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("tordetor.api.url", "https://api.reader.example/"))
                .build();
    }

    /**
     * The same double-checked pattern as ApiManager; volatile on instance keeps other threads from
     * seeing a half-built object.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance rather than building a new one; ApiManager creates its
     * ApiService from it.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

}
