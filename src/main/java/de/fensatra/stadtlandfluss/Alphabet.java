/*
 * Base for letter tables mapping each letter string to a sound resource id. The TreeMap keeps keys
 * sorted, and subclasses fill it in init, which the constructor calls.
 */
package de.fensatra.stadtlandfluss;

import java.util.Map;
import java.util.TreeMap;

public abstract class Alphabet {
    protected Map<String, Integer> lettersAndVoice = new TreeMap<>();

    public Map<String, Integer> getLettersAndVoice() {
        return lettersAndVoice;
    }

    public void setLettersAndVoice(Map<String, Integer> lettersAndVoice) {
        this.lettersAndVoice = lettersAndVoice;
    }

    protected abstract void init();

    public Alphabet() {
        init();
    }
}
