// Stand-in for a mobile ads configuration flag: a value with its default.
package c.d.b.c.g.a;

public class x<T> {

    public final T defaultValue;

    public x(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
