/*
 * Plain data holder with Lombok-generated accessors, equals, hashCode, toString and a no-argument
 * constructor.
 */
package br.com.ralronex.protocolo.dto;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CadastroAvulsoTributosDTO {

    private Long pessoa;
    private Long cadastroGeral;
    private Long tipoCadastro;
    private Long idCadastroGeralISS;

}
