/*
 * Java versions of database functions: accent removal, regex test and replace, and a per-thread
 * settings map mimicking set_config and current_setting. A value is read back only on the thread
 * that set it, until clearConfig.
 */
package br.com.ralronex.adm.patrimonio.function;

import br.com.ralronex.core.enumerable.common.SimNao;
import br.com.ralronex.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FunctionsDatabaseUtils {

	// Configurações setadas, guardadas por thread
	private static final ThreadLocal<Map<String, String>> CONFIG_STORAGE =
			ThreadLocal.withInitial(HashMap::new);

	private FunctionsDatabaseUtils() {}

	// Função para retirar acentos (tiraacento)
	public static String tiraAcento(String texto) {
		return StringUtils.retiraAcentos(texto);
	}

	// Função para check de regex match (regexp_match)
	public static String regexMatch(String texto, String regexPattern) {
		// String.matches needs the whole text to match, so pattern "ab" on "abc" gives NAO; null
		// or blank text gives NAO without running the regex.
		if (org.apache.commons.lang3.StringUtils.isNotBlank( texto) && texto.matches(regexPattern)) {
			return SimNao.SIM.getSigla();
		}
		return SimNao.NAO.getSigla();
	}

	// Substituição regex padrão (replace_all)
	public static String replaceAll(String input, String regex, String replacement, String flags) {
		if (input == null){
			return null;
		}

		int patternFlags = 0;
		// Only the letter i is read from flags; other letters are ignored, and null means
		// case-sensitive.
		if (flags != null && flags.contains("i")) {
			patternFlags |= Pattern.CASE_INSENSITIVE;
		}

		Pattern pattern = Pattern.compile(regex, patternFlags);

		Matcher matcher = pattern.matcher(input);

		return matcher.replaceAll(replacement);
	}


	//Simula set_config
	public static String setConfig(String settingName, String newValue, Boolean isLocal) {
		if (settingName == null){
			return null;
		}
		// isLocal is ignored; a value stays until overwritten or cleared on this thread.
		CONFIG_STORAGE.get().put(settingName, newValue);
		return newValue;
	}

	//Simula current_setting
	public static String currentSetting(String settingName) {
		if (settingName == null){
			return null;
		}
		return CONFIG_STORAGE.get().get(settingName);
	}

	// Simula current_setting com missing_ok
	public static String currentSetting(String settingName, Boolean missingOk) {
		if (settingName == null){
			return null;
		}

		String value = CONFIG_STORAGE.get().get(settingName);
		// A missing key throws only when missingOk is exactly FALSE; true or null returns null.
		if (value == null && Boolean.FALSE.equals(missingOk)) {
			throw new IllegalStateException("unrecognized configuration parameter \"" + settingName + "\"");
		}
		return value;
	}

	/**
	 * Removes the thread's whole map, so values do not carry over to later work on a pooled
	 * thread.
	 */
	public static void clearConfig() {
		CONFIG_STORAGE.remove();
	}

}
