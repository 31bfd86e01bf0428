/*
 * Carries one public int wif value assigned by the constructor.
 */
package cn.lornelor.sweet.bean;

public class WIFIBUS {
    public WIFIBUS(int wif) {
        this.wif = wif;
    }

    public int wif;
}
