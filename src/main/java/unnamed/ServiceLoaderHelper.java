/*
 * Returns an iterator over a fixed list holding one DefaultProvider. Any failure while building it
 * is rethrown as ServiceConfigurationError, the error a ServiceLoader would raise.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceLoaderHelper {

    public static Iterator<ServiceProvider> loadProviders() {
        try {
            return Arrays.<ServiceProvider>asList(new DefaultProvider()).iterator();
        } catch (Throwable ex) {
            throw new ServiceConfigurationError(ex.getMessage(), ex);
        }
    }
}
