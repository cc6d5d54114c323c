// Stand-in for the mobile ads initialization-complete listener.
package c.d.b.c.a.y;

public interface c_2 {

    void a(b_2 initializationStatus);
}
