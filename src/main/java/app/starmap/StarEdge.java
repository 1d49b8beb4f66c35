/*
 * Immutable edge between two star indices, carrying a group index, a float strength and a tree
 * flag, and compared and hashed by value.
 */
package app.starmap;

public final class StarEdge {
	public final int from;
	public final int to;
	public final int groupIndex;
    public final float strength;
	public final boolean tree;

	public StarEdge(int from, int to, int groupIndex, float strength, boolean tree) {
		this.from = from;
        this.to = to;
        this.groupIndex = groupIndex;
        this.strength = strength;
        this.tree = tree;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
        if (this != obj) {
            equal: {
                if (obj instanceof StarEdge) {
                    StarEdge other = (StarEdge)obj;
                    // All five fields take part in equality. strength uses Float.compare, so NaN
                    // strengths compare as equal and 0.0f differs from -0.0f.
                    if (this.from == other.from && this.to == other.to && this.groupIndex == other.groupIndex && Float.compare(this.strength, other.strength) == 0 && this.tree == other.tree) {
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
	public int hashCode() {
		// A polynomial hash with multiplier 31. For example, from=1 and to=2 give 31 and then
		// (31+2)*31 = 1023. groupIndex, the constant hub term, strength and tree are folded in
		// after that.
		int hash = Integer.hashCode(this.from) * 31;
        hash = (hash + Integer.hashCode(this.to)) * 31;
        // the hub flag is always false
        int mixed = ((((hash + Integer.hashCode(this.groupIndex)) * 31 + Boolean.hashCode(false)) * 31) + Float.hashCode(this.strength)) * 31;
        return Boolean.hashCode(this.tree) + mixed;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
        // The labels differ from the field names: from prints as a and to prints as b. hub=false
        // is printed every time because there is no hub field.
        builder.append("StarEdge(a=");
        builder.append(this.from);
        builder.append(", b=");
        builder.append(this.to);
        builder.append(", groupIndex=");
        builder.append(this.groupIndex);
        builder.append(", hub=false, strength=");
        builder.append(this.strength);
        builder.append(", tree=");
        builder.append(this.tree);
        builder.append(")");
        return builder.toString();
	}
}
