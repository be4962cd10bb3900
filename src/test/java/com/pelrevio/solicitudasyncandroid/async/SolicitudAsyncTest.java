/*
 * Exercises SolicitudAsync end to end against a real local HTTP server. setUp binds the server and
 * installs a handler that records the request method and body in received and answers with
 * whatever reply the test set. request builds the task with a callback that stores its outcome in
 * success or fail. It runs the task, checks the progress dialog while the task works, waits for
 * completion and drains the main looper before checking that the dialog is gone. Each test then
 * asserts on received, success and fail.
 */
package com.pelrevio.solicitudasyncandroid.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelrevio.solicitudasyncandroid.logger.Logger;
import com.pelrevio.solicitudasyncandroid.serialization.SerializationCallback;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolicitudAsyncTest {
    public static class Punto {
        int a;
    }

    private HttpServer server;
    private String url;
    private String reply;
    private String received;
    private Object success;
    private Exception fail;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the url is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A GET with no body is therefore recorded as "GET " with a trailing space.
            received = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private <T> void request(String pUrl, boolean pIsGet, boolean pIsList, Class<?> pClazz, SerializationCallback<T> pCallback, List<NameValuePair> pFields) throws Exception {
        AsyncCallback<T> callback = new AsyncCallback<T>() {
            public void onSuccess(T obj) { success = obj; }
            public void onFail(Exception ex) { fail = ex; }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SolicitudAsync<T, Object> task = new SolicitudAsync<T, Object>(activity, pUrl, callback, pIsGet, new Handler(Looper.getMainLooper()), pIsList, pClazz, pCallback);
        task.execute(pFields);
        assertTrue(task.dialog.isShowing());
        assertEquals("Procesando...", shadowOf(task.dialog).getMessage().toString());
        // get() only waits for the background work; idling the main looper then runs what the task
        // queued there, after which the callback fields are set and the dialog is expected closed.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.dialog.isShowing());
    }

    /**
     * JUnit makes a fresh instance per test, so success starts null and keeps the last value
     * across calls within one test.
     */
    private Object get(Class<?> pClazz, boolean pIsList) throws Exception {
        request(url, true, pIsList, pClazz, null, new ArrayList<NameValuePair>());
        return success;
    }

    @Test
    public void getTurnsBodyIntoClazzAndDismissesDialog() throws Exception {
        reply = "42";
        assertEquals(42, get(Integer.class, false));
        assertEquals("GET ", received);
    }

    @Test
    public void postSendsFieldsUrlEncodedInUtf8() throws Exception {
        reply = "ok";
        request(url, false, false, String.class, null, Collections.singletonList(new BasicNameValuePair("nombre", "José Ñ")));
        // In UTF-8, é encodes as C3 A9 and Ñ as C3 91, and the space becomes +.
        assertEquals("POST nombre=Jos%C3%A9+%C3%91", received);
        assertEquals("ok", success);
    }

    @Test
    public void jsonBodyBecomesObjectOrList() throws Exception {
        reply = "{\"a\":7}";
        assertEquals(7, ((Punto) get(Punto.class, false)).a);
        reply = "[{\"a\":1},{\"a\":2}]";
        LinkedList<Punto> list = (LinkedList<Punto>) get(Punto.class, true);
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).a);
        reply = "[]";
        assertTrue(((LinkedList<?>) get(Punto.class, true)).isEmpty());
    }

    @Test
    public void serializationCallbackReplacesClazz() throws Exception {
        reply = "abc";
        // The callback maps the text to its length, so "abc" gives 3, where Integer.class alone
        // would fail as bodyThatDoesNotConvertFails shows.
        request(url, true, false, Integer.class, pText -> pText.length(), new ArrayList<NameValuePair>());
        assertEquals(3, success);
    }

    @Test
    public void bodyThatDoesNotConvertFails() throws Exception {
        reply = "abc";
        // "abc" cannot parse as an Integer, so onSuccess never runs and success stays null.
        assertEquals(null, get(Integer.class, false));
        assertTrue(fail instanceof NumberFormatException);
        assertSame(Logger.getException(), fail);
    }

    @Test
    public void closedPortFailsWithLoggedException() throws Exception {
        // Binding and immediately closing a socket yields a port with nothing listening, so the
        // request has nowhere to connect.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        request("http://127.0.0.1:" + socket.getLocalPort() + "/", true, false, String.class, null, new ArrayList<NameValuePair>());
        assertSame(Logger.getException(), fail);
        // The log entry ends with the exception's class name and message, each preceded by " ///
        // ".
        assertTrue(Logger.getLog().endsWith(" /// " + fail.getClass().getName() + " /// " + fail.getMessage()));
        assertEquals(null, success);
    }
}
