/*
 * Sends a form-encoded POST, or a GET with query parameters, and parses the response body into a
 * JSONObject. The stream, the raw text and the parsed result live in static fields. The whole
 * request runs while holding the class lock, so callers on any instance run one at a time and each
 * call overwrites the shared results.
 */
package app.frame.recycler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHttpLoader {
    public static InputStream is = null;
    public static JSONObject jObj = null;
    public static String json = "";
    public JSONObject request(String url, String method, List<NameValuePair> params) {
        synchronized (JsonHttpLoader.class) {
            // Method names are compared exactly, so lower-case "post" or "get" matches neither
            // branch.
            if("POST".equals(method)){
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    // UrlEncodedFormEntity turns params into a name=value&... body. Any exception
                    // here or during execute is logged and the method returns null.
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                }catch(Exception e){
                    String x = e.getMessage();
                    Log.e("Request Error", "Error sending request " + e.toString());
                    return null;
                }
            }else if("GET".equals(method)){
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Params are URL-encoded as UTF-8 and appended after a '?', giving for example
                // url?a=1&b=2.
                String paraString = URLEncodedUtils.format(params,"utf-8");
                url += "?" + paraString;
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = null;
                try {
                    httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            }
            try {
                // The body is decoded as ISO-8859-1 through an 8-character buffer. Each line gets
                // a trailing newline, which JSONObject treats as whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    while((line = reader.readLine()) != null){
                        sb.append(line + "\n");
                    }
                } finally {
                    // The finally block closes the stream even when reading fails. A read error is
                    // only logged, and json keeps its earlier value.
                    is.close();
                }
                json = sb.toString();
            }catch (Exception e){
                Log.e("Buffer Error","Error converting result "+e.toString());
            }
            try{
                // On a parse error only a log line is written. The static jObj still holds the
                // last successful parse from any call, and that is what gets returned.
                jObj = new JSONObject(json);
            } catch(JSONException e){
                Log.e("JSON Parser","Error parsing data " + e.toString());
            }
            return jObj;
        }
    }
}
