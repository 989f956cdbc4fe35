package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.signer.AssinaturaPosicaoDTO;

import lombok.Data;

/**
 * Classe utilizada para receber o identificador e a senha da assinatura.
 *
 */
@Data
public class AssinaturaDTO {

    private String identificador;
    private String senha;
    private AssinaturaPosicaoDTO posicao;

    /**
     * Leaves posicao null. Callers that need a position must set it afterwards.
     */
    public static AssinaturaDTO of(String identificador, String senha) {
        AssinaturaDTO dto = new AssinaturaDTO();
        dto.setIdentificador(identificador);
        dto.setSenha(senha);
        return dto;
    }
}
