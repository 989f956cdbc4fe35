package br.com.ralronex.adm.patrimonio.function;

import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FunctionsDatabaseUtils {

  /**
   * Settings are kept per thread, so a value set on one thread is invisible to others and stays
   * until clearConfig runs on that same thread.
   */
  private static final ThreadLocal<Map<String, String>> CONFIG_STORAGE =
      ThreadLocal.withInitial(HashMap::new);

  private FunctionsDatabaseUtils() {
    // utility
  }

  /**
   * Equivalente à função tiraacento(texto) usada nas consultas. Remove os acentos do texto.
   */
  public static String tiraAcento(String texto) {
    return StringUtils.retiraAcentos(texto);
  }

  /** Equivalente à função uuid_generate_v4(), retornando um UUID randômico. */
  public static UUID uuidGenerateV4() {
    return UUID.randomUUID();
  }

  /**
   * Retorna SIM quando o texto não está em branco e corresponde inteiramente à expressão regular,
   * senão NAO.
   */
  public static String regexMatch(String texto, String regexPattern) {
    // String.matches needs the whole text to match, not a part of it; blank or null text gives NAO
    // without compiling the pattern.
    if (org.apache.commons.lang3.StringUtils.isNotBlank(texto) && texto.matches(regexPattern)) {
      return SimNao.SIM.getSigla();
    }
    return SimNao.NAO.getSigla();
  }

  /**
   * Substitui todas as ocorrências da expressão regular, com suporte ao sinalizador {@code i}
   * (case-insensitive).
   */
  public static String replaceAll(String input, String regex, String replacement, String flags) {
    if (input == null) {
      return null;
    }
    int patternFlags = 0;
    if (flags != null && flags.contains("i")) {
      patternFlags |= Pattern.CASE_INSENSITIVE;
    }
    return Pattern.compile(regex, patternFlags).matcher(input).replaceAll(replacement);
  }

  /**
   * isLocal is ignored, so every value lasts for the thread until cleared. A null name stores
   * nothing and returns null.
   */
  public static String setConfig(String settingName, String newValue, Boolean isLocal) {
    if (settingName == null) {
      return null;
    }
    CONFIG_STORAGE.get().put(settingName, newValue);
    return newValue;
  }

  public static String currentSetting(String settingName) {
    if (settingName == null) {
      return null;
    }
    return CONFIG_STORAGE.get().get(settingName);
  }

  public static String currentSetting(String settingName, Boolean missingOk) {
    if (settingName == null) {
      return null;
    }
    String value = CONFIG_STORAGE.get().get(settingName);
    // Only an explicit FALSE throws; a null missingOk acts like true and returns null for an
    // unknown name.
    if (value == null && Boolean.FALSE.equals(missingOk)) {
      throw new IllegalStateException("unrecognized configuration parameter \"" + settingName + "\"");
    }
    return value;
  }

  public static void clearConfig() {
    // Drops this thread's whole map; the next access starts with an empty one.
    CONFIG_STORAGE.remove();
  }

  /**
   * Gera uma chave de ordenação natural. Quebra o texto alternando partes numéricas e
   * não numéricas. Números são preenchidos com zeros à esquerda até atingir 20 caracteres, e demais
   * partes são convertidas para maiúsculas, preenchidas com espaços até 20 caracteres.
   */
  public static String naturalSortKey(String value) {
    if (value == null) {
      return null;
    }

    // The text is trimmed first, and every remaining character falls into exactly one run of
    // digits or non-digits.
    Matcher matcher = Pattern.compile("[0-9]+|[^0-9]+").matcher(value.trim());
    StringBuilder resultado = new StringBuilder();

    while (matcher.find()) {
      String parte = matcher.group();
      if (parte.matches("[0-9]+")) {
        // Example: "a12" gives "A" plus 19 spaces, then 18 zeros plus "12". Runs of 20 or more
        // characters are appended as they are, so they no longer fit a 20-character slot.
        resultado.append(parte.length() >= 20 ? parte : "0".repeat(20 - parte.length()) + parte);
      } else {
        String parteUpperCase = parte.toUpperCase(Locale.ROOT);
        resultado.append(parteUpperCase.length() >= 20 ? parteUpperCase :
                parteUpperCase + " ".repeat(20 - parteUpperCase.length()));
      }
    }
    return resultado.toString();
  }
}
