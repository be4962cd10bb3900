/*
 * Runs one HTTP request as an AsyncTask and hands its outcome to an AsyncCallback. onPreExecute
 * shows a progress dialog with the message, doInBackground sends the request and turns the
 * response body into T, and onPostExecute posts a HandlerUI to the given Handler, then dismisses
 * the dialog. The exception field is set during the background step and read in onPostExecute,
 * which AsyncTask runs after it. Any null result is reported through onFail, so a Void request
 * always ends in onFail with a null exception.
 */
package com.pelrevio.solicitudasyncandroid.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.pelrevio.solicitudasyncandroid.factory.HttpClientFactory;
import com.pelrevio.solicitudasyncandroid.logger.Logger;
import com.pelrevio.solicitudasyncandroid.serialization.Serialization;
import com.pelrevio.solicitudasyncandroid.serialization.SerializationCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class SolicitudAsync<T, TL> extends AsyncTask<List<NameValuePair>, Void, T> {

    public String url;
    ProgressDialog dialog;
    private Context context;
    private AsyncCallback<T> async;
    private Handler handler;
    /**
     * Target type, used only when serializationCallback is null.
     */
    private Class<?> clazz;
    /**
     * Consulted only when clazz is none of Integer, Float, Byte, Double, Boolean, String or Void;
     * then chooses deserializeList over deserialize.
     */
    private Boolean isList;
    private Boolean isGet;
    private SerializationCallback<T> serializationCallback;
    private String message;
    private Exception exception;

    public SolicitudAsync() {
    }

    public SolicitudAsync(Context context, String pUrl, AsyncCallback<T> pAsync, Boolean pIsGet, Handler pHandler, Boolean pIsList, Class<?> clazz, SerializationCallback<T> pSerializationCallback) {
        this.context = context;
        this.url = pUrl;
        this.isGet = pIsGet;
        this.async = pAsync;
        this.handler = pHandler;
        this.clazz = clazz;
        this.isList = pIsList;
        this.serializationCallback = pSerializationCallback;
        // Default text shown in the progress dialog.
        this.message = "Procesando...";
    }

    public SolicitudAsync(Context context, String pUrl, AsyncCallback<T> pAsync, Boolean pIsGet, Handler pHandler, Boolean pIsList, Class<?> clazz, SerializationCallback<T> pSerializationCallback, String pMessage) {
        this.context = context;
        this.url = pUrl;
        this.isGet = pIsGet;
        this.async = pAsync;
        this.handler = pHandler;
        this.clazz = clazz;
        this.isList = pIsList;
        this.serializationCallback = pSerializationCallback;
        this.message = pMessage;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread before the background work starts, and dismissed in
        // onPostExecute.
        dialog = new ProgressDialog(context);
        dialog.setMessage(this.message);
        dialog.show();
    }

    @Override
    protected T doInBackground(List<NameValuePair>... nameValuePairs) {
        T result = null;
        InputStream is = null;

        try {
            HttpClient cliente = HttpClientFactory.getThreadSafeClient();
            HttpPost post = new HttpPost(url);
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs[0], "UTF-8");
            post.setEntity(formEntity);

            // For GET the form entity built above is discarded, so the pairs are not sent.
            HttpResponse response = cliente.execute(isGet ? new HttpGet(url) : post);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            try
            {
                // readLine drops line breaks and the lines are joined with nothing between them,
                // so a body of "12\n" becomes "12".
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while((line = reader.readLine()) != null)
                {
                    sb.append(line);
                }
                is.close();

                // A supplied callback overrides every class-based branch below.
                if(serializationCallback != null){
                    result = serializationCallback.deserialize(sb.toString());
                }
                else if(clazz.equals(Integer.class)){
                    // A body that is not a number, such as "abc", throws NumberFormatException,
                    // which the inner catch records.
                    result = (T) Integer.valueOf(Integer.parseInt(sb.toString()));
                }
                else if(clazz.equals(Float.class)){
                    result = (T) Float.valueOf(Float.parseFloat(sb.toString()));
                }
                else if(clazz.equals(Byte.class)){
                    result = (T) Byte.valueOf(Byte.parseByte(sb.toString()));
                }
                else if(clazz.equals(Double.class)){
                    result = (T) Double.valueOf(Double.parseDouble(sb.toString()));
                }
                else if(clazz.equals(Boolean.class)){
                    // Any body other than "true", in any letter case, gives false rather than an
                    // error.
                    result = (T) Boolean.valueOf(Boolean.parseBoolean(sb.toString()));
                }
                else if(clazz.equals(String.class)){
                    result = (T) sb.toString();
                }
                else if(!clazz.equals(Void.class))
                {
                    // When clazz is Void.class no branch runs and result stays null.
                    result = isList ? (T) Serialization.deserializeList(sb.toString(), clazz) : (T) Serialization.deserialize(sb.toString(), clazz);
                }
            }
            catch (Exception e)
            {
                // This catch covers reading and converting the body; the outer one covers creating
                // the client, building the entity and executing the request.
                Log.d("Error", "EjemploAsyncTask 1: " + e.getMessage());
                result = null;

                Logger.writeLog(e.getClass().getName());
                Logger.writeLog(e.getMessage());
                Logger.writeException(e);
                // Kept so onPostExecute can pass it to onFail.
                exception = e;
            }
        }
        catch (Exception e)
        {
            Log.d("Error", "EjemploAsyncTask 2: " + e.getMessage());
            result = null;

            Logger.writeLog(e.getClass().getName());
            Logger.writeLog(e.getMessage());
            Logger.writeException(e);
            exception = e;
        }

        return result;
    }


    @Override
    protected void onPostExecute(T result) {
        // A null result means failure whatever caused it, including a Void request or a callback
        // that returned null.
        if(result != null){
            // Posted rather than called directly, so the callback runs on the handler's thread
            // once that thread gets to it.
            handler.post(new HandlerUI<T>(async, result, true, null));
        }
        else{
            handler.post(new HandlerUI<T>(async, null, false, exception));
        }

        // Dismissed even when the request failed.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
