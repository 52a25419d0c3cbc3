/*
 * Java handle for a Go error object reached through go.Seq; error and errorCode are native calls
 * on the referenced object.
 */
package ixnovel;

import go.Seq;

public final class SDKError implements go.Seq.Proxy {

    static { Ixnovel.touch(); }
    
    private final go.Seq.Ref ref;

    /**
     * Raises the Go-side reference count before handing out the number, which keeps the object
     * alive there.
     */
    @Override public final int incRefnum() {
        int refnum = ref.refnum;
        Seq.incGoRef(refnum);
        return refnum;
    }

    SDKError(go.Seq.Ref ref) { this.ref = ref; }
    
    public SDKError() { this.ref = __New(); }
    private static native go.Seq.Ref __New();
    
    public final native String error();
    public final native short errorCode();
    
    /**
     * Any two SDKError instances compare equal, matching the constant hashCode.
     */
    @Override public final boolean equals(Object o) {
        return o != null && o instanceof SDKError;
    }

    @Override public final int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SDKError").append("{");
        return b.append("}").toString();
    }
}
