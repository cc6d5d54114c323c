// Stand-in for the billing client state listener: told the result of setup.
package c.b.a.a;

public interface m {

    void a(o billingResult);
}
