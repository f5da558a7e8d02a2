package app.util;

public class UserAgentText {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
