// Stand-in for the HTTP library's no-connection error: the host could not be reached at all.
package c.b.c;

public class m extends t {

    public m(Throwable cause) {
        super(cause);
    }
}
