// Stands in for the Play-services Task implementation: completed once by setResult or setException,
// its listeners then run on the executor each was added with.
package d.f.a.b.l;

import android.app.Activity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class i0<T> extends i_2<T> {
    public final Queue b = new Queue();
    private boolean done;
    private T result;
    private Exception error;

    /** The pending completion listeners, run once the task completes. */
    public static class Queue {
        private final List<w<?>> pending = new ArrayList<>();

        public synchronized void b(w<?> listener) {
            pending.add(listener);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void a(i_2 task) {
            List<w<?>> due;
            synchronized (this) {
                due = new ArrayList<>(pending);
                pending.clear();
            }
            for (w listener : due) {
                listener.a(task);
            }
        }
    }

    /** Drops the listeners it holds when the activity stops. */
    public static class a_2 extends LifecycleCallback {
        public final List<WeakReference<w<?>>> c = new ArrayList<>();

        public a_2(LifecycleFragment fragment) {
            super(fragment);
            fragment.addCallback("TaskOnStopCallback", this);
        }

        @Override
        public void onStop() {
            synchronized (c) {
                for (WeakReference<w<?>> ref : c) {
                    w<?> listener = ref.get();
                    if (listener != null) {
                        listener.c();
                    }
                }
                c.clear();
            }
        }
    }

    public void setResult(T value) {
        synchronized (this) {
            check();
            result = value;
            done = true;
        }
        b.a(this);
    }

    public void setException(Exception e) {
        synchronized (this) {
            check();
            error = e;
            done = true;
        }
        b.a(this);
    }

    private void check() {
        if (done) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void y() {
        synchronized (this) {
            if (!done) {
                return;
            }
        }
        b.a(this);
    }

    @Override
    public i_2<T> c(d_2<T> listener) {
        return d(k.a, listener);
    }

    @Override
    public i_2<T> d(Executor executor, d_2<T> listener) {
        b.b(new w<>(executor, listener));
        y();
        return this;
    }

    @Override
    public i_2<T> e(OnFailureListener listener) {
        return f(k.a, listener);
    }

    @Override
    public i_2<T> f(Executor executor, OnFailureListener listener) {
        return d(executor, task -> {
            if (!task.r()) {
                listener.onFailure(task.m());
            }
        });
    }

    @Override
    public i_2<T> g(OnSuccessListener<? super T> listener) {
        return h(k.a, listener);
    }

    @Override
    public i_2<T> h(Executor executor, OnSuccessListener<? super T> listener) {
        return d(executor, task -> {
            if (task.r()) {
                listener.onSuccess(task.n());
            }
        });
    }

    @Override
    public <R> i_2<R> k(Continuation<T, Task<R>> continuation) {
        return l(k.a, continuation);
    }

    @Override
    public <R> i_2<R> l(Executor executor, Continuation<T, Task<R>> continuation) {
        i0<R> next = new i0<>();
        d(executor, task -> {
            try {
                continuation.then(task).addOnCompleteListener(Runnable::run, done -> {
                    if (done.isSuccessful()) {
                        next.setResult(done.getResult());
                    } else {
                        next.setException(done.getException());
                    }
                });
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    @Override
    public <R> i_2<R> s(SuccessContinuation<T, R> continuation) {
        return t(k.a, continuation);
    }

    @Override
    public <R> i_2<R> t(Executor executor, SuccessContinuation<T, R> continuation) {
        return l(executor, task -> {
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            return continuation.then(task.getResult());
        });
    }

    @Override
    public synchronized Exception m() {
        return error;
    }

    @Override
    public synchronized T n() {
        if (!done) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (error != null) {
            throw new RuntimeExecutionException(error);
        }
        return result;
    }

    @Override
    public synchronized boolean r() {
        return done && error == null;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return d(k.a, listener::onComplete);
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        return d(executor, listener::onComplete);
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return e(listener);
    }

    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return e(listener);
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return f(executor, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return g(listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return g(listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return h(executor, listener);
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return k(continuation);
    }

    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        return l(executor, continuation);
    }

    @Override
    public <R> Task<R> onSuccessTask(SuccessContinuation<T, R> continuation) {
        return s(continuation);
    }

    @Override
    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        return t(executor, continuation);
    }

    @Override
    public Exception getException() {
        return m();
    }

    @Override
    public T getResult() {
        return n();
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        Exception e = m();
        if (type.isInstance(e)) {
            throw type.cast(e);
        }
        return n();
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public synchronized boolean isComplete() {
        return done;
    }

    @Override
    public boolean isSuccessful() {
        return r();
    }
}
