/*
 * Unchecked exception carrying an IOException, stored in both the fixed e and the reassignable f.
 */
package K2;

import java.io.IOException;

public final class m_2 extends RuntimeException {
    public final IOException e;
    public IOException f;

    public m_2(IOException exception) {
        super(exception);
        this.e = exception;
        f = exception;
    }
}
