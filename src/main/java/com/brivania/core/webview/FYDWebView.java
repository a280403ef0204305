/*
 * Keeps a map from namespaces to bridge objects and registers a single Bridge as window.fydbridge
 * on the first addJavascriptObject. A page call arrives off the main thread and is dispatched by
 * reflection to a matching annotated method. Its answer is turned into script and posted back to
 * the view's thread. callHandler goes the other way: it builds a script call from JSON-encoded
 * arguments and decodes the JSON text the page returns.
 */
package com.brivania.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brivania.core.utils.FYLog;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WebView with a two-way script bridge.
 * <p>
 * Page to native: after {@link #addJavascriptObject} the page has {@code window.fydbridge}, and
 * {@code fydbridge.call("namespace.method", data, callbackId)} runs that object's
 * {@code @JavascriptInterface} method {@code method(Object data, CompletionHandler<String>)}.
 * Its {@code complete(value)} calls {@code window.fydbridgeAnswer(callbackId, value)} in the page.
 * <p>
 * Native to page: {@link #callHandler} calls the page's global function of that name with the
 * arguments and hands its return value to the {@link OnReturnValue}.
 */
public class FYDWebView extends WebView {
    /**
     * A concurrent map is used because Bridge reads it from the page's calling thread while
     * addJavascriptObject writes to it from the caller's thread.
     */
    private final Map<String, Object> javascriptObjects = new ConcurrentHashMap<>();

    public FYDWebView(Context context) {
        super(context);
    }

    public FYDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the page call the annotated methods of object under namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        // Only the first object triggers addJavascriptInterface; later objects join the map that
        // the same Bridge reads. An interface added after a page has loaded becomes visible to the
        // page only after the next load.
        if (javascriptObjects.isEmpty()) {
            addJavascriptInterface(new Bridge(), "fydbridge");
        }
        // Reusing a namespace replaces the earlier object.
        javascriptObjects.put(namespace, object);
    }

    /** Calls the page's function method(args...); its return value reaches handler. */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        StringBuilder call = new StringBuilder();
        // Each argument becomes script literal text through toScript, so the arguments "a" and 2
        // produce the text "a",2.
        for (int i = 0; args != null && i < args.length; i++) {
            call.append(i == 0 ? "" : ",").append(toScript(args[i]));
        }
        // quote turns the name into a script string literal, so a name containing dots or quotes
        // is looked up as a single property of window.
        String name = JSONObject.quote(method);
        // If no such function exists the script yields null, which fromScript turns into Java null
        // for the handler.
        final String script = "(function(){var f=window[" + name + "];return typeof f==='function'?f(" + call + "):null;})()";
        // post queues evaluateJavascript on the view's thread, so callHandler may be called from
        // any thread.
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onReceiveValue(String value) {
                        if (handler != null) {
                            // The cast is unchecked: a string result arrives as a String, a number
                            // as a Number and an object as a JSONObject.
                            handler.onValue((T) fromScript(value));
                        }
                    }
                });
            }
        });
    }

    private static String toScript(Object value) {
        if (value instanceof String) {
            // Strings are quoted directly, so the result is an escaped script string literal.
            return JSONObject.quote((String) value);
        }
        // wrap turns maps, collections and arrays into JSON. A value it cannot wrap gives null,
        // which prints as null.
        return String.valueOf(JSONObject.wrap(value));
    }

    private static Object fromScript(String value) {
        try {
            // evaluateJavascript reports its result as JSON text, so decoding it recovers the
            // value: the text "\"hi\"" becomes the String hi.
            Object decoded = new JSONTokener(value).nextValue();
            return decoded == JSONObject.NULL ? null : decoded;
        } catch (Exception e) {
            // Text that does not parse is handed back unchanged.
            return value;
        }
    }

    /** The object the page sees as window.fydbridge; the page calls it off the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void call(String name, String data, final String callbackId) {
            // The name is split at its last dot: "a.b.m" looks up namespace "a.b" and method m,
            // and a name without a dot uses the namespace "".
            int dot = name.lastIndexOf('.');
            Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            if (target == null) {
                FYLog.d("no javascript object for " + name);
                return;
            }
            // getMethods lists only public methods, inherited ones included. The first match with
            // the right name, the annotation, two parameters and a CompletionHandler second
            // parameter is invoked, and that ends the search.
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)
                        && types.length == 2 && types[1] == CompletionHandler.class) {
                    try {
                        // data is passed as the String the page sent. If invoke throws, for
                        // example because the first parameter cannot take a String, the failure is
                        // only logged and the page gets no answer.
                        method.invoke(target, data, new CompletionHandler<Object>() {
                            @Override
                            public void complete(Object value) {
                                // The script checks that the page's answer function exists before
                                // calling it, so a page without the function ignores the answer.
                                final String script = "window.fydbridgeAnswer&&window.fydbridgeAnswer("
                                        + JSONObject.quote(String.valueOf(callbackId)) + "," + toScript(value) + ")";
                                // complete may be called from any thread, so the evaluation is
                                // posted to the view's thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        evaluateJavascript(script, null);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        FYLog.d("javascript call " + name + " failed: " + e);
                    }
                    // The method returns after the first match even if the call threw, so only one
                    // overload ever runs.
                    return;
                }
            }
            FYLog.d("no javascript method " + name);
        }
    }
}
