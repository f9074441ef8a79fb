/*
 * Holds one grid category: a drawable resource id that MainAdapter sets as the image view's
 * background, plus a title and a description. MainActivity.loadCata builds these from parallel
 * Data arrays.
 */
package com.dalvovio.appx.backgroundremover.MainCatagries;

public class MainCons {
    private int cataImage;
    private String cataText ,aboutCata;

    public MainCons(int cataImage, String cataText ,String aboutCata) {
        this.cataImage = cataImage;
        this.cataText = cataText;
        this.aboutCata = aboutCata;
    }

    public String getAboutCata() {
        return aboutCata;
    }

    public void setAboutCata(String aboutCata) {
        this.aboutCata = aboutCata;
    }

    public int getCataImage() {
        return cataImage;
    }

    public void setCataImage(int cataImage) {
        this.cataImage = cataImage;
    }

    public String getCataText() {
        return cataText;
    }

    public void setCataText(String cataText) {
        this.cataText = cataText;
    }
}
