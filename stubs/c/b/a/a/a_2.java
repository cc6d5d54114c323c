// Stand-in for the billing acknowledge-purchase parameters: developer payload (`a`) and purchase token (`b`).
package c.b.a.a;

public class a_2 {

    public String a;
    public String b;

    public a_2(String purchaseToken) {
        b = purchaseToken;
    }
}
