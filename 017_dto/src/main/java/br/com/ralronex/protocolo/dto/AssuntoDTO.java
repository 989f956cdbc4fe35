package br.com.ralronex.protocolo.dto;

import br.com.ralronex.core.metamodel.annotation.Caption;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.OneToMany;
import javax.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.Length;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class AssuntoDTO {

    @Caption("Código")
    private Long id;

    /**
     * Validation rejects null, empty or whitespace-only text, and more than 250 characters.
     */
    @Caption("Assunto")
    @Length(max = 250)
    @NotBlank
    private String descricao;

    @Caption("Possui taxas")
    private Boolean possuiTaxas;

    @Caption("Controla tramitação")
    private Boolean controlaTramitacao;

    @Caption("Assunto interno")
    private Boolean assuntoInterno;

    @Caption("Ativo")
    private Boolean ativo;

    @Caption("Informações complementares")
    @Length(max = 200)
    private String mensagem;

    @Caption("Complemento")
    @Length(max = 1000)
    private String complemento;

    /**
     * Being final and initialized, this list gets no setter and is left out of the all-args
     * constructor and the builder, so each instance starts with an empty list that callers fill
     * through the getter.
     */
    @OneToMany
    private final List<AssuntoDocumentoDTO> assuntoDocumento = new ArrayList<>();

    private RoteiroDTO roteiro;

    private Integer prazoArquivamento;

    private String destinacaoFinal;

    @Caption("Obrigatório Dados Imóvel")
    private Boolean obrigaDadosImovel;

    @Caption("Ouvidoria")
    private Boolean ouvidoria;

    @Length(max = 2000)
    private String termoAceite;
}
