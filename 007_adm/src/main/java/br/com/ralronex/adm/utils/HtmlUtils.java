/*
 * Converts between HTML and plain text with Commons Lang escaping, or escapes just &, < and >.
 */
package br.com.ralronex.adm.utils;

import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public final class HtmlUtils {

  private HtmlUtils() {
  }

  public static String toText(String text) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    // regex para extrair apenas o texto HTML
    return StringEscapeUtils.unescapeHtml4(text.replaceAll("<[^>]*>", ""));
  }

  public static String fromText(String text) {
    if (StringUtils.isEmpty(text)) {
      return "";
    }

    return StringEscapeUtils.escapeHtml4(text);
  }

  public static String escape(String s) {
    // & is replaced first so the entities added next are not escaped twice.
    return Objects.isNull(s) ? ""
        : s.replace("&", "&amp;")
        .replace("<", "&lt;")
        .replace(">", "&gt;");
  }

}
