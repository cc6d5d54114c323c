// Stand-in for the Play services task failure listener.
package c.d.b.c.k;

public interface f_2 {

    void d(Exception e);
}
