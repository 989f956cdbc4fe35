/*
 * Formats digit strings with Swing MaskFormatter patterns, for phone numbers and SEI numbers.
 */
package br.com.ralronex.adm.utils;

import javax.swing.text.MaskFormatter;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;

public final class MaskUtils {

    private static final Long TELEFONECOMPLETO = 10L;

    private static final Long TELEFONEMENOR = 6L;

    private MaskUtils(){
    }

    /**
     * With literal characters off, the value holds only the characters for the '#' slots and the
     * mask adds the rest. A value the mask rejects surfaces as an unchecked ParseException.
     */
    @SneakyThrows
    public static String mask(String value, String mask) {
        if (StringUtils.isBlank(mask)) {
            return value;
        }
        MaskFormatter maskFormatter = new MaskFormatter(mask);
        maskFormatter.setValueContainsLiteralCharacters(false);
        return maskFormatter.valueToString(value);
    }

    /**
     * Non-digits are stripped first. Up to 6 digits use "(##) ####", 7 to 10 use "(##) ####-####",
     * and more use the 5+4 pattern, e.g. "11987654321" gives "(11) 98765-4321".
     */
    public static String formataTelefoneCelular(String valor) {
        if (StringUtils.isBlank(valor)) {
            return "";
        } else {
            String valorSemFormatacao = valor.replaceAll("[^0-9]+", "");
            if (valorSemFormatacao.length() <= TELEFONEMENOR) {
                return mask(valorSemFormatacao, "(##) ####").trim();
            } else {
                return valorSemFormatacao.length() <= TELEFONECOMPLETO ? mask(valorSemFormatacao, "(##) ####-####").trim() : mask(valorSemFormatacao, "(##) #####-####").trim();
            }
        }
    }

    /**
     * Only exactly 18 digits are formatted, e.g. "123456789012345678" gives
     * "12.34.56789012/3456.78"; any other input is returned as given.
     */
    public static String formataNumeroSEI(String numero) {
        if (StringUtils.isBlank(numero)) {
            return numero;
        }
        String somenteNumeros = numero.trim().replaceAll("\\D", "");
        int comprimentoNumeracaoSEI = 18;
        if (somenteNumeros.length() != comprimentoNumeracaoSEI) {
            return numero;
        }

        return mask(somenteNumeros, "##.##.########/####.##");
    }
}
