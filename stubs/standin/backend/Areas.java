/* Part of the backend stand-in (see Backend): the areas whose paths it answers. */
package standin.backend;

import java.util.Arrays;
import java.util.List;

final class Areas {
    private Areas() {
    }

    static List<Backend.Area> all() {
        return Arrays.<Backend.Area>asList();
    }
}
