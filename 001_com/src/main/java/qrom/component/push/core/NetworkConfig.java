/*
 * Singleton that answers configuration questions with constants: isAvailable and useFormalServer
 * always return true, so every caller that branches on them takes the configured, formal-server
 * path.
 */
package qrom.component.push.core;

/**
 * Which servers the push component uses. The addresses themselves come from UserInfo, whose
 * default is the one server setting; this says the configured (formal) addresses are to be used.
 */
public final class NetworkConfig {

    private static final NetworkConfig INSTANCE = new NetworkConfig();

    private NetworkConfig() {
    }

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    /** The configured addresses may be used. */
    public boolean isAvailable() {
        return true;
    }

    public boolean useFormalServer() {
        return true;
    }
}
