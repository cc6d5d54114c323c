// Stand-in for the Play services task success listener.
package c.d.b.c.k;

public interface g_2<T> {

    void a(T result);
}
