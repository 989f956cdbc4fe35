package br.com.ralronex.protocolo.dto;

import br.com.ralronex.core.metamodel.annotation.Caption;

import javax.validation.constraints.NotBlank;

import org.hibernate.validator.constraints.Length;

/**
 * Accessors are written by hand and there is no equals/hashCode, so two instances are equal only
 * when they are the same object.
 */
public class TipoProcessoDTO {

    @Caption("Código")
    private Long id;
    /**
     * Must be non-blank and at most 25 characters, which is shorter than other descriptions.
     */
    @NotBlank
    @Length(max = 25)
    @Caption("Tipo")
    private String descricao;
    /**
     * Boxed, so null means no due-day count is set.
     */
    @Caption("Dias Vencimento")
    private Long diasVencimento;
    @Caption("Caminho Capa")
    private String caminhoCapa;
    @Caption("Compra")
    private Boolean compra;
    @Caption("Ativo")
    private Boolean ativo;
    @Caption("Imprime Comprovante")
    private Boolean imprimeComprovante;
    @Caption("Imprime Capa Processo")
    private Boolean imprimeCapaProcesso;
    @Caption("Imprime Etiqueta")
    private Boolean imprimeEtiqueta;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getDiasVencimento() {
        return diasVencimento;
    }

    public void setDiasVencimento(Long diasVencimento) {
        this.diasVencimento = diasVencimento;
    }

    public String getCaminhoCapa() {
        return caminhoCapa;
    }

    public void setCaminhoCapa(String caminhoCapa) {
        this.caminhoCapa = caminhoCapa;
    }

    /**
     * Boolean getters use "get" rather than "is" because bean naming reserves "is" for primitive
     * boolean. Each of them may return null.
     */
    public Boolean getCompra() {
        return compra;
    }

    public void setCompra(Boolean compra) {
        this.compra = compra;
    }

    public Boolean getAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    public Boolean getImprimeComprovante() {
        return imprimeComprovante;
    }

    public void setImprimeComprovante(Boolean imprimeComprovante) {
        this.imprimeComprovante = imprimeComprovante;
    }

    public Boolean getImprimeCapaProcesso() {
        return imprimeCapaProcesso;
    }

    public void setImprimeCapaProcesso(Boolean imprimeCapaProcesso) {
        this.imprimeCapaProcesso = imprimeCapaProcesso;
    }

    public Boolean getImprimeEtiqueta() {
        return imprimeEtiqueta;
    }

    public void setImprimeEtiqueta(Boolean imprimeEtiqueta) {
        this.imprimeEtiqueta = imprimeEtiqueta;
    }
}
