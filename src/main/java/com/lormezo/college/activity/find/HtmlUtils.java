package com.lormezo.college.activity.find;

/**
 * Wraps an HTML fragment from the server into a page that fits a phone screen: images no wider
 * than the screen and long words wrapped.
 */
public class HtmlUtils {

    /**
     * A null fragment gives an empty body rather than the text "null".
     */
    public static String formatHtml(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:0;word-wrap:break-word;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
