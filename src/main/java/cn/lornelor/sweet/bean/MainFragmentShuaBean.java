/*
 * Wraps a single int shuaxin value, set at construction and changeable through the setter.
 */
package cn.lornelor.sweet.bean;

public class MainFragmentShuaBean {
    int shuaxin;

    public int getShuaxin() {
        return shuaxin;
    }

    public void setShuaxin(int shuaxin) {
        this.shuaxin = shuaxin;
    }

    public MainFragmentShuaBean(int shuaxin) {
        this.shuaxin = shuaxin;
    }
}
