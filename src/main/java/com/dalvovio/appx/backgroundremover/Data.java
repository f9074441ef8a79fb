package com.dalvovio.appx.backgroundremover;

/**
 * The home screen's category tiles, one entry each in the order that MainHolder routes them, and
 * what the next card is made for.
 */
public class Data {
    public static String[] cataName = {"Templates", "Create", "Saved Work", "Gallery"};
    public static int[] cataImage = {R.drawable.cata_templete, R.drawable.cata_create,
            R.drawable.cata_save, R.drawable.cata_gallery};
    public static String[] aboutCata = {"Choose a card's background", "Make a card",
            "See the cards you saved", "Cut out a photo from the gallery"};
    public static final int templete = 1, create = 2, gallery = 3;
    public static int makeFor;
}
