/*
 * Holds the details of one signature entry: the process key parts, who asked and who was asked,
 * creation and signing times, and the attached file. Lombok's @Data generates its accessors,
 * equals, hashCode and toString.
 */
package br.com.ralronex.protocolo.dto;

import br.com.ralronex.protocolo.utils.ProcessoKeyUtils;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AssinaturaInfoDTO {

    private static final String PROCESSO_URI = "/protocolo/processos-novo/view/";

    private Long entidade;
    private Long tipo;
    private Long numero;
    private Long ano;
    private String tipoDescricao;
    private LocalDateTime dataCriacao;
    private LocalDateTime dataAssinatura;
    private String solicitanteUsuario;
    private String solicitanteNome;
    private String solicitadoUsuario;
    private String solicitadoNome;
    private Long arquivoId;
    private String arquivoNome;
    private String arquivoUrl;
    private Boolean obrigaPosicionamentoAssinatura;

    /**
     * This value is built on each call and is not a field, so it stays out of the generated
     * equals, hashCode and toString. The key comes from tipo, numero, ano and entidade, passed in
     * that order.
     */
    public String getProcessoURI() {
        return PROCESSO_URI.concat(ProcessoKeyUtils.getKey(tipo, numero, ano, entidade));
    }

}
