// Stand-in for the mobile ads ad-view core: holds the remote metadata provider, if any.
package c.d.b.c.g.a;

public class fn2 {

    public gl2 e;
}
