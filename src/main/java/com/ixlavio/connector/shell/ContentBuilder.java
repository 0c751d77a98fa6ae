package com.ixlavio.connector.shell;

import java.util.Optional;

/**
 * Joins pieces into one sentence. Each later piece replaces a trailing period with "; " and starts
 * in lower case.
 */
public class ContentBuilder {
    StringBuilder sb = new StringBuilder();

    public ContentBuilder append(Optional<String> text) {
        if (text.isPresent())
            return append (text.get());
        return this;
    }

    public ContentBuilder append(String text) {
        if (text != null && !text.isEmpty()) {
            // Example: "Failed." then "Retry later" gives "Failed; retry later". A null or empty
            // piece is ignored.
            if (sb.length() > 0) {
                // strip closing period off the content so far, if present
                if (sb.toString().endsWith("."))
                    sb.deleteCharAt(sb.length()-1);
                sb.append("; ")
                .append(Character.toLowerCase(text.charAt(0))) // continue the sentence in lower case
                .append(text.length() > 1 ? text.substring(1) : "");
            } else
                sb.append(text);
        }
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
