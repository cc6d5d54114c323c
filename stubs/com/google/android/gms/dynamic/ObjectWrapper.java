// Stand-in for the Play services object wrapper: carries an object across the (absent) remote interface.
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> {

    public final T wrapped;

    public ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }
}
