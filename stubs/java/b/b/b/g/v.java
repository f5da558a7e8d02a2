// Stand-in for the obfuscated component container: holds what it is given.
package b.b.b.g;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class v implements e_2 {
    public final List<Object> components;

    public v(Object... components) {
        this.components = Arrays.asList(components);
    }

    /** Every held component of the type. */
    public Set c(Class type) {
        Set<Object> found = new HashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) {
                found.add(component);
            }
        }
        return found;
    }
}
