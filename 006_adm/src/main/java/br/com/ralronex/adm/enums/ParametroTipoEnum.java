/*
 * Input kinds for parameters, each with a lowercase valor string.
 */
package br.com.ralronex.adm.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public enum ParametroTipoEnum {

    CHECKBOX("checkbox"),
    TEXT("text"),
    ENUM("enum"),
    NUMBER("number"),
    AUTOCOMPLETE("autocomplete"),
    ARQUIVO("arquivo");

    private final String valor;

    /**
     * CHECKBOX starts as "N" and TEXT as an empty string. The other four kinds get null.
     */
    public String getDefaultValue() {
        return switch (this) {
            case CHECKBOX -> "N";
            case TEXT -> "";
            default -> null;
        };
    }
}
