/*
 * Holds protocol configuration as a mutable carrier of feature flags, tenant and entity
 * identification, display texts and the default opening screen.
 */
package br.com.ralronex.protocolo.dto;

import static java.lang.Boolean.FALSE;

import br.com.ralronex.protocolo.enums.TelaPadraoAberturaProtocoloEnum;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates accessors, equals, hashCode and toString from every field, so adding a field
 * changes equality and string output.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ConfiguracaoProtocoloDTO {


    /**
     * These Boolean wrappers start as null, so a reader must treat null apart from false.
     */
    private Boolean unicoParcial;
    private Boolean integradoUnico;
    private Boolean isStandalone;
    private Boolean isCloud;
    private Boolean isFileCloud;
    private Boolean usaProcessoExterno;
    private Boolean usaOuvidoria;
    private Boolean controlaProcessoRequerente;
    private Boolean possuiAssinaturaContratada;
    private Boolean possuiAssinaturaCortesia;
    private Boolean protocoloSomenteLeitura;

    private String tenant;
    private Long idEntidade;
    private String entidade;
    private String notaExplicativa;
    private String nomeModulo;
    private String urlOxyCidadao;
    private String cubejsIp;

    private TelaPadraoAberturaProtocoloEnum telaPadraoAberturaProtocolo;

    /**
     * Unlike the flags above, these four start as FALSE, though a setter can still store null.
     */
    private Boolean ocultaConsultaProcessoExterno = FALSE;
    private Boolean notificacaoHabilitada = FALSE;
    private Boolean isProcessoMp = FALSE;
    private Boolean isSelecionaEntidade = FALSE;

}
