/*
 * Immutable value holding two int indices, a and b, and a float similarity, sim, with value
 * equality over all three fields.
 */
package app.starmap;

public final class SimPair {
    public final int a;
    public final int b;
    public final float sim;

    public SimPair(int a, int b, float sim) {
        this.a = a;
        this.b = b;
        this.sim = sim;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        if (this != obj) {
            equal: {
				if (obj instanceof SimPair) {
                    SimPair other = (SimPair)obj;
                    // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f.
                    // This matches Float.hashCode, so equal pairs give equal hashes.
                    if (this.a == other.a && this.b == other.b && Float.compare(this.sim, other.sim) == 0) {
                        break equal;
                    }
                }

                result = false;
                return result;
            }
        }

        result = true;
        return result;
    }

    @Override
    public final int hashCode() {
        // The hash starts from a times 31. b is then mixed in by the helper, and the hash of sim
        // is added last.
        int hash = Integer.hashCode(this.a) * 31;
        hash = androidx.compose.foundation.b_2.e(this.b, hash, 31);
        return Float.hashCode(this.sim) + hash;
    }

    @Override
    public final String toString() {
        return "SimPair(a=" + this.a + ", b=" + this.b + ", sim=" + this.sim + ")";
    }
}
