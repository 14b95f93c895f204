// Stands in for the Play-services Tasks and Preconditions helpers under their short name.
package d.d.a.a;

import android.text.TextUtils;
import d.f.a.b.l.i0;
import d.f.a.b.l.i_2;
import d.f.a.b.l.n;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class a_2 {
    public static <T> i0<T> e(Executor executor, Callable<T> callable) {
        i0<T> task = new i0<>();
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    public static <T> i0<T> V(T result) {
        i0<T> task = new i0<>();
        task.setResult(result);
        return task;
    }

    public static void K1(i_2<?> task, n counter) {
        task.h(Runnable::run, counter);
        task.f(Runnable::run, counter);
    }

    public static <T> T w(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String s(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void B(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
