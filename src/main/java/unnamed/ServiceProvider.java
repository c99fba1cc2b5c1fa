package unnamed;

/**
 * A provider that ServiceLoaderHelper yields.
 */
public interface ServiceProvider {
}
