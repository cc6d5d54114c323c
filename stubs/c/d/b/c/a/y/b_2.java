// Stand-in for the mobile ads initialization status handed to the initialization listener.
package c.d.b.c.a.y;

public interface b_2 {
}
