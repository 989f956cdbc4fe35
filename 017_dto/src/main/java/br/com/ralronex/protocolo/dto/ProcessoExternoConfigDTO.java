package br.com.ralronex.protocolo.dto;

import br.com.ralronex.core.json.EloFilterable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ProcessoExternoConfigDTO implements EloFilterable {

    /**
     * Boxed Booleans, so null (unset) is distinct from false and readers must handle it.
     */
    private Boolean emailIsRequired;
    private Boolean telefoneIsRequired;
}
