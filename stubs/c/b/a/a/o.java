// Stand-in for the billing result: a response code (`a`) and a debug message (`b`).
package c.b.a.a;

public class o {

    public final int a;
    public final String b;

    public o(int responseCode, String debugMessage) {
        a = responseCode;
        b = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
