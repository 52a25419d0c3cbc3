// Stand-in for the gomobile package class ixnovel.Ixnovel, only as far as the ixnovel binding
// classes need it to compile; the real touch() loads the engine's native library, which is not here.
package ixnovel;

public abstract class Ixnovel {

    public static void touch() {
    }
}
