/*
 * Holds one call and cancels it whenever the inherited k hook runs.
 */
package K2;

public final class h_2 extends U2.e_2 {
    public final i m;

    public h_2(i call) {
        this.m = call;
    }

    // Cancels the owning call.
    @Override
    public final void k() {
        m.cancel();
    }
}
