package unnamed;

/**
 * The one provider ServiceLoaderHelper yields.
 */
public final class DefaultProvider implements ServiceProvider {
}
