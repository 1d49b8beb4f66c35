package app.core.util;

/**
Unit value.
<p>
This object is the only value of its type, used to represent absence
of a meaningful result, analogous to {@code void} in Java.
*/
public final class UnitValue {

    /**
     * The single {@code Unit} instance.
     */
    public static final UnitValue INSTANCE;

    /**
     * Returns "kotlin.Unit".
     */
    @Override
    public final String toString() {
        // Same text as Kotlin's Unit, so printed output matches.
        return "kotlin.Unit";
    }

    static {
        // Built once at class init, so comparing against INSTANCE by identity is valid.
        INSTANCE = new UnitValue();
    }
}
