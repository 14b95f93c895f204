// Stands in for Play-services TaskCompletionSource under its short name: a holds the task to complete.
package d.f.a.b.l;

public class j_2<T> {
    public final i0<T> a = new i0<>();
}
