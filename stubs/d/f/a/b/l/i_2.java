// Stands in for the Play-services Task under its short name; short members mirror the real ones.
package d.f.a.b.l;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

public abstract class i_2<T> extends Task<T> {
    public abstract i_2<T> c(d_2<T> listener);

    public abstract i_2<T> d(Executor executor, d_2<T> listener);

    public abstract i_2<T> e(OnFailureListener listener);

    public abstract i_2<T> f(Executor executor, OnFailureListener listener);

    public abstract i_2<T> g(OnSuccessListener<? super T> listener);

    public abstract i_2<T> h(Executor executor, OnSuccessListener<? super T> listener);

    public abstract <R> i_2<R> k(Continuation<T, Task<R>> continuation);

    public abstract <R> i_2<R> l(Executor executor, Continuation<T, Task<R>> continuation);

    public abstract Exception m();

    public abstract T n();

    public abstract boolean r();

    public abstract <R> i_2<R> s(SuccessContinuation<T, R> continuation);

    public abstract <R> i_2<R> t(Executor executor, SuccessContinuation<T, R> continuation);
}
