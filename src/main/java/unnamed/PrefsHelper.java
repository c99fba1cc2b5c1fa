package unnamed;

import com.qualato.audiorecorder.data.Prefs;

/**
 * Read access to the settings for code that takes them through the container.
 */
public final class PrefsHelper {

    public final Prefs prefs;

    public PrefsHelper(Prefs prefs) {
        this.prefs = prefs;
    }

    public static PrefsHelper of(Prefs prefs) {
        return new PrefsHelper(prefs);
    }
}
