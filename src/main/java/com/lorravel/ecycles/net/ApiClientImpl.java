/*
 * Implements ApiClient on one shared OkHttp client, which getInstance creates on first use. Each
 * method builds a request from the URL and params, adds the common clientId, appId and
 * plain-text-transfer headers, and enqueues the request asynchronously. GETs put the params in a
 * query string, most POSTs send them as fastjson JSON text, and the rest send a form or a
 * multipart body. Some methods also add the stored login token. OkHttp calls back on its own
 * thread, so most methods read the body there and post the result through
 * App.currentActivity.runOnUiThread; a current activity must therefore be set, both while requests
 * are built and while results are delivered. Methods taking a ValueCallback turn the body into an
 * object with Gson through parseJson.
 */
package com.lorravel.ecycles.net;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lorravel.ecycles.app.App;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.callback.ValueCallback;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClientImpl implements ApiClient {

    /**
     * Media type given to the JSON bodies built by postObject, postString, postObjectBody and
     * postJsonString.
     */
    public static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Type of the single file part sent by uploadImage.
     */
    private static final MediaType imageType = MediaType.parse("image/*");
    /**
     * One client is shared by every call, so OkHttp's connection pool and dispatcher threads are
     * reused across requests.
     */
    private final OkHttpClient httpClient;
    /**
     * Set by the first getInstance call and returned by all later ones.
     */
    private static ApiClientImpl instance = null;

    private ApiClientImpl() {
        // Builds the shared HTTP client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 50000 ms is 50 seconds for connecting, and the next two lines give reads and writes the
        // same limit, each counted on its own.
        builder.connectTimeout(50000, TimeUnit.MILLISECONDS);
        builder.readTimeout(50000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(50000, TimeUnit.MILLISECONDS);
        // Lets OkHttp quietly retry after some connection failures before onFailure is ever
        // called.
        builder.retryOnConnectionFailure(true);
        httpClient = builder.build();
    }

    /**
     * The first call builds the client under the class lock. The second null check inside the lock
     * stops two threads that both saw null from each building a client, and later calls return the
     * stored instance without locking.
     */
    public static ApiClientImpl getInstance() {
        if (instance == null) {
            synchronized (ApiClientImpl.class) {
                if (instance == null) {
                    instance = new ApiClientImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getString(String url, Map<String, Object> params, final StringCallback callback) {
        // Each entry is appended as key=value&, the value URL-encoded, and the last & is removed.
        // For example, {id=5, page=2} gives url?id=5&page=2, in the map's key order. With null or
        // empty params the URL is sent unchanged, with no '?'.
        StringBuffer sb = new StringBuffer(url);
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
            url = sb.deleteCharAt(sb.length() - 1).toString();
        }

        // sb holds the final URL here in both cases, because the trailing & was removed from sb
        // itself.
        Log.d("HttpUtils", sb.toString());
        // The token is read from the stored login data at call time, so a changed login applies
        // from the next request on.
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .addHeader("token", PrefsUtils.getLoginData(App.currentActivity).getToken())
                .url(url)
                .build();

        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread, so each
        // result is posted to the UI thread before the callback sees it.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // e.getMessage() can be null and is passed on as it is, while the POST
                        // methods below prefix "" and so never pass null.
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it runs here on the worker
                // thread and not inside the UI runnable. The HTTP status isn't checked, so a
                // response with any code goes to onSuccess.
                final String body = response.body().string();
                Log.e("httpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });

    }

    /**
     * Same query building, logging and threading as getString, but with no token header, so it
     * doesn't read the stored login data.
     */
    @Override
    public void getRawString(String url, Map<String, Object> params, final StringCallback callback) {
        StringBuffer sb = new StringBuffer(url);
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
            url = sb.deleteCharAt(sb.length() - 1).toString();
        }

        Log.d("HttpUtils", sb.toString());
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                Log.e("httpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });

            }
        });

    }

    /**
     * Builds the same GET as getString, token included, but turns the body into an object with
     * parseJson and reports failures to onMessage instead of onError.
     */
    @Override
    public <T> void getObject(String url, Map<String, Object> params, final ValueCallback callback) {
        StringBuffer sb = new StringBuffer(url);
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
            url = sb.deleteCharAt(sb.length() - 1).toString();
        }

        Log.d("HttpUtils", sb.toString());
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .addHeader("token", PrefsUtils.getLoginData(App.currentActivity).getToken())
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs inside the UI runnable, so a Gson exception is thrown on
                        // the UI thread.
                        callback.onValue(parseJson(body, callback));
                    }
                });
            }
        });

    }

    /**
     * Same request as getObject without the token header; the result goes through parseJson to
     * onValue.
     */
    @Override
    public void getTyped(String url, Map<String, Object> params, final ValueCallback callback) {
        StringBuffer sb = new StringBuffer(url);
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (String key : params.keySet()) {
                Object value = params.get(key);
                sb.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
            }
            url = sb.deleteCharAt(sb.length() - 1).toString();
        }

        Log.d("HttpUtils", sb.toString());
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(parseJson(body, callback));
                    }
                });
            }
        });

    }

    // Parses the body into the type argument of the callback's first generic interface
    private <T> T parseJson(String body, ValueCallback<T> callback) {
        Gson gson = new Gson();
        // getClass() gives the callback's runtime class, and only a class that names
        // ValueCallback<Foo> directly in its implements list, such as an anonymous new
        // ValueCallback<User>() {...}, keeps Foo in this metadata.
        Type[] interfaces = callback.getClass().getGenericInterfaces();
        // The cast needs interfaces[0] to be parameterized. A lambda or a raw ValueCallback gives
        // a plain Class and the cast throws ClassCastException, and a subclass with no interfaces
        // of its own makes the index fail.
        ParameterizedType type = (ParameterizedType) interfaces[0];
        // For ValueCallback<List<User>> this is the full List<User> type, so Gson can build
        // generic collections as well as plain classes.
        Type valueType = type.getActualTypeArguments()[0];
        // Gson throws if the body isn't valid JSON for that type, and an empty body yields null.
        return gson.fromJson(body, valueType);
    }

    /**
     * Sends the string from JSON.toJSONString(params) as a jsonType body with the token header, and passes the
     * parsed response to onValue.
     */
    @Override
    public <T> void postObject(String url, Map<String, Object> params, final ValueCallback callback) {
        // A null value becomes the text "null". The same rule holds in every method that runs this
        // loop.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));
            }
        }

        // fastjson writes the map as a JSON object, so {id=5, name=a} becomes {"id":5,"name":"a"},
        // and a null params map becomes the text null.
        String requestbody = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(jsonType, requestbody);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .addHeader("token", PrefsUtils.getLoginData(App.currentActivity).getToken())
                .url(url)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Prefixing "" turns a null message into the text "null", so onMessage
                        // never receives null from here.
                        callback.onMessage("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and logged on the worker thread, and only the finished string
                // is captured by the runnable.
                final String body = response.body().string();
                Log.e("httpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(parseJson(body, callback));

                    }
                });
            }
        });

    }

    /**
     * Sends the same JSON body and token header as postObject, but hands the raw response text to
     * onSuccess and failures to onError.
     */
    @Override
    public void postString(String url, Map<String, Object> params, final StringCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));

            }
        }

        String requestbody = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(jsonType, requestbody);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .addHeader("token", PrefsUtils.getLoginData(App.currentActivity).getToken())
                .url(url)
                .post(body)
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("" + e.getMessage());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here for the same reason as in getString: string() blocks and closes the
                // body.
                final String body = response.body().string();
                Log.e("HttpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });

    }

    /**
     * Reads the id from the telephony service of App.currentActivity, so a current activity must
     * exist. Every request calls this while its headers are built, on the caller's thread.
     */
    public static String getDeviceId() {
        TelephonyManager telephonyManager = (TelephonyManager) App.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }


    /**
     * Sends the body built by formBuilder, with no token header. Param values are sent as text, as
     * in postObject.
     */
    @Override
    public void postForm(String url, Map<String, Object> params, final StringCallback callback) {
        // Each entry becomes one form field, so {id=5, page=2} gives the body id=5&page=2, encoded
        // by FormBody.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));

            }
        }

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .post(formBuilder.build())
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body also closes the response before the callback runs.
                final String body = response.body().string();

                // onSuccess is called directly on the OkHttp worker thread here, not through
                // runOnUiThread, while failures above still go through the UI thread.
                callback.onSuccess(body);
            }
        });
    }


    /**
     * Builds the same request as postForm, sent with the PUT method, and the same rules apply.
     */
    @Override
    public void putForm(String url, Map<String, Object> params, final StringCallback callback) {
        // Same field rule as postForm: one form field for each map entry, with the value written
        // as text.
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));

            }
        }

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .put(formBuilder.build())
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();

                // As in postForm, success is delivered on the worker thread, not the UI thread.
                callback.onSuccess(body);
            }
        });
    }

    @Override
    public void uploadImage(String url, String imgpath, final StringCallback callback) {
        // The progress view is shown before the request starts, and both callbacks below dismiss
        // it on the UI thread, so any new result path must dismiss it too.
        ProgressHelper.show(App.currentActivity, null, 1, false, false);

        MultipartBody.Builder mulBuilder = new MultipartBody.Builder();
        // FORM gives the body the multipart/form-data type.
        mulBuilder.setType(MultipartBody.FORM);
        File file = new File(imgpath);
        if (file != null) {
            // The file goes in a part named imgfile under its own file name.
            // RequestBody.create(imageType, file) reads the file when the request is written, not
            // at this point.
            mulBuilder.addFormDataPart("imgfile", file.getName(), RequestBody.create(imageType, file));
        }
        MultipartBody multipartBody = mulBuilder.build();
        // No Content-Type header is added, so the multipart body's own type, with its boundary,
        // describes the request.
        Request request = new Request.Builder()
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .addHeader("token", PrefsUtils.getLoginData(App.currentActivity).getToken())
                .url(url)
                .post(multipartBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress view is dismissed before the error is reported, so the
                        // callback runs with it already gone.
                        ProgressHelper.dismiss();
                        callback.onError("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                Log.d("HttpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismiss runs first, so the progress view is gone by the time onSuccess
                        // runs.
                        ProgressHelper.dismiss();

                        callback.onSuccess(body);
                    }
                });

            }
        });

    }


    /**
     * Sends the same JSON body as postObject, but without the token header; the result goes
     * through parseJson to onValue and failures go to onMessage.
     */
    @Override
    public <T> void postObjectBody(String url, Map<String, Object> params, final ValueCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));
            }
        }

        String requestbody = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(jsonType, requestbody);
        try {
            new org.apache.http.entity.StringEntity(requestbody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMessage("" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read and logged on the worker thread; only the string reaches the UI runnable.
                final String body = response.body().string();
                Log.e("httpUtils", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onValue(parseJson(body, callback));
                    }
                });

            }
        });

    }

    /**
     * Sends the JSON body like postString but without the token header; the raw text goes to
     * onSuccess, and failures go to onError with a null message turned into "null".
     */
    @Override
    public void postJsonString(String url, Map<String, Object> params, final StringCallback callback) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                formBuilder.add(key, "" + params.get(key));

            }
        }

        String requestbody = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(jsonType, requestbody);

        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("clientId", getDeviceId())
                .addHeader("appId", "Android")
                .addHeader("plain-text-transfer", "true")
                .url(url)
                .post(body)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("" + e.getMessage());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before posting, for the same reason as in the other methods.
                final String body = response.body().string();
                Log.e("httpUtilsPost", body);
                App.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });

    }
}
