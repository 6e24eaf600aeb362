/*
 * Part of the backend stand-in (see Backend): the areas whose paths it answers, one class per part
 * of the app, each registered if its class is present.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;

final class Areas {
    private static final String[] NAMES = {
            "StartArea", "AccountArea", "IdentityArea", "HourlyArea", "CarUseArea", "LongRentArea",
            "WalletArea", "ViolationInvoiceArea", "MessageTripArea", "WishArea", "OwnerArea"};

    private Areas() {
    }

    static List<Backend.Area> all() {
        List<Backend.Area> areas = new ArrayList<>();
        for (String name : NAMES) {
            try {
                areas.add((Backend.Area) Class.forName("standin.backend." + name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // no area class for that part: skipped
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return areas;
    }
}
