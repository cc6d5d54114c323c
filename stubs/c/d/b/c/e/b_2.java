// Stand-in for the Play services object wrapper: carries an object across the (absent) remote interface.
package c.d.b.c.e;

public final class b_2<T> {

    public final T wrapped;

    public b_2(T wrapped) {
        this.wrapped = wrapped;
    }
}
