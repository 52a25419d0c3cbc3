// Stand-in for gomobile's go.Seq (the Java side of the Go object bridge), only as far as the
// ixnovel binding classes need it to compile; there is no Go side here.
package go;

public class Seq {

    /** A Java proxy for a Go object. */
    public interface Proxy {
        int incRefnum();
    }

    /** The number by which the Go side knows an object. */
    public static final class Ref {
        public final int refnum;

        Ref(int refnum) {
            this.refnum = refnum;
        }
    }

    /** With no Go side there is no reference count to raise. */
    public static void incGoRef(int refnum) {
    }
}
