// Stand-in for libbaduk2, the game's native engine, which is not in this repository.
// It plays no game and calls nothing back: every native call of C and MonoRenderer is recorded
// here, in order, with its arguments, and logged under the tag "Engine".
package com.evbevan.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class NativeEngine {
    /** One native call: the method's name and its arguments. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return name + args;
        }
    }

    private static final List<Call> calls = new ArrayList<>();

    private NativeEngine() {
    }

    static synchronized void record(String name, Object... args) {
        Call call = new Call(name, args);
        calls.add(call);
        Log.i("Engine", call.toString());
    }

    /** Every call so far, in order. */
    public static synchronized List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The arguments of each call to the named method, in order. */
    public static synchronized List<List<Object>> calls(String name) {
        List<List<Object>> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) found.add(call.args);
        }
        return found;
    }

    /** The parameters of each sendMobNotification with this name, in order. */
    public static synchronized List<String> notifications(String name) {
        List<String> found = new ArrayList<>();
        for (List<Object> args : calls("sendMobNotification")) {
            if (args.get(0).equals(name)) found.add((String) args.get(1));
        }
        return found;
    }

    /** Forgets every call so far (a test's @Before clears what earlier tests left). */
    public static synchronized void reset() {
        calls.clear();
    }
}
