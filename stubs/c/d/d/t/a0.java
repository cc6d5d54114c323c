// Stand-in for a cloud storage upload task.
package c.d.d.t;

public class a0 extends h0 {

    public final StorageReference reference;

    public a0(StorageReference reference) {
        this.reference = reference;
    }
}
