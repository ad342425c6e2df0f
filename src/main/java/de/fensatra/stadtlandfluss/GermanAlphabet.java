/*
 * Fills the inherited letter map with the 26 letters A to Z, each tied to its raw audio resource.
 * No umlauts or ß are added.
 */
package de.fensatra.stadtlandfluss;

public class GermanAlphabet extends Alphabet {

    /**
     * Runs from the Alphabet constructor before any GermanAlphabet field initializers would run,
     * so it must use only the inherited map.
     */
    @Override
    protected void init() {
        // put replaces any existing value for a key, so a repeated letter would keep its last
        // resource. The TreeMap orders keys alphabetically regardless of insertion order.
        this.lettersAndVoice.put("A", R.raw.de_a);
        this.lettersAndVoice.put("B", R.raw.de_b);
        this.lettersAndVoice.put("C", R.raw.de_c);
        this.lettersAndVoice.put("D", R.raw.de_d);
        this.lettersAndVoice.put("E", R.raw.de_e);
        this.lettersAndVoice.put("F", R.raw.de_f);
        this.lettersAndVoice.put("G", R.raw.de_g);
        this.lettersAndVoice.put("H", R.raw.de_h);
        this.lettersAndVoice.put("I", R.raw.de_i);
        this.lettersAndVoice.put("J", R.raw.de_j);
        this.lettersAndVoice.put("K", R.raw.de_k);
        this.lettersAndVoice.put("L", R.raw.de_l);
        this.lettersAndVoice.put("M", R.raw.de_m);
        this.lettersAndVoice.put("N", R.raw.de_n);
        this.lettersAndVoice.put("O", R.raw.de_o);
        this.lettersAndVoice.put("P", R.raw.de_p);
        this.lettersAndVoice.put("Q", R.raw.de_q);
        this.lettersAndVoice.put("R", R.raw.de_r);
        this.lettersAndVoice.put("S", R.raw.de_s);
        this.lettersAndVoice.put("T", R.raw.de_t);
        this.lettersAndVoice.put("U", R.raw.de_u);
        this.lettersAndVoice.put("V", R.raw.de_v);
        this.lettersAndVoice.put("W", R.raw.de_w);
        this.lettersAndVoice.put("X", R.raw.de_x);
        this.lettersAndVoice.put("Y", R.raw.de_y);
        this.lettersAndVoice.put("Z", R.raw.de_z);
    }
}
