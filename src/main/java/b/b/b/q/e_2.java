/*
 * An entry whose two non-null strings c_2 joins as "a()/b()".
 */
package b.b.b.q;

import javax.annotation.Nonnull;

public abstract class e_2 {
    public abstract @Nonnull String a();

    public abstract @Nonnull String b();
}
