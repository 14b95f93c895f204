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
import com.google.android.gms.tasks.TaskExecutors;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class i0<T> extends Task<T> {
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
        void a(Task task) {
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
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        b.b(new w<>(executor, listener));
        y();
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * Play services drops a listener added with an activity when that activity stops; this stub
     * ignores the activity and keeps the listener.
     */
    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addOnCompleteListener(executor, task -> {
            if (!task.isSuccessful()) {
                listener.onFailure(task.getException());
            }
        });
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(listener);
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return addOnCompleteListener(executor, task -> {
            if (task.isSuccessful()) {
                listener.onSuccess(task.getResult());
            }
        });
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<T, Task<R>> continuation) {
        return continueWithTask(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        i0<R> next = new i0<>();
        addOnCompleteListener(executor, task -> {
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
    public <R> Task<R> onSuccessTask(SuccessContinuation<T, R> continuation) {
        return onSuccessTask(TaskExecutors.MAIN_THREAD, continuation);
    }

    @Override
    public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation<T, R> continuation) {
        return continueWithTask(executor, task -> {
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            return continuation.then(task.getResult());
        });
    }

    @Override
    public synchronized Exception getException() {
        return error;
    }

    @Override
    public synchronized T getResult() {
        if (!done) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (error != null) {
            throw new RuntimeExecutionException(error);
        }
        return result;
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        Exception e = getException();
        if (type.isInstance(e)) {
            throw type.cast(e);
        }
        return getResult();
    }

    /**
     * Always false: this stub cannot be cancelled, whereas a Play-services task can be cancelled
     * and then reports isCanceled() as true.
     */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public synchronized boolean isComplete() {
        return done;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return done && error == null;
    }
}
