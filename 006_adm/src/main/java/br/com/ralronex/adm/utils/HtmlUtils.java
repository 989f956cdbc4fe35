package br.com.ralronex.adm.utils;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public final class HtmlUtils {

    private HtmlUtils() {
    }

    /**
     * Null or empty input gives "", never null. Tags are stripped before entities are decoded, so
     * an encoded "&lt;b&gt;" survives as the literal text "<b>".
     */
    public static String toText(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }

        // Remove todas as tags HTML e decodifica entidades especiais
        return StringEscapeUtils.unescapeHtml4(text.replaceAll("<[^>]*>", ""));
    }

    /**
     * Null or empty input gives "". Example: "a < b" becomes "a &lt; b".
     */
    public static String fromText(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }

        // Escapa caracteres especiais para evitar interpretação como HTML
        return StringEscapeUtils.escapeHtml4(text);
    }
}
