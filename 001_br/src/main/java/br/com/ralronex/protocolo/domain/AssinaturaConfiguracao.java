/*
 * Persists one signature setup: font size, the stamp and certificate file ids and names, which
 * details (CPF, date, time) to show, decree text, certificate alias and password, authenticity
 * URL, column settings and layout flags, with changes audited by Hibernate Envers. The Boolean
 * flags are stored through a converter, not as native booleans. One method decides whether a QR
 * code goes in the signature; the other sends a file's id and name to the certificate or stamp
 * fields by type. Equality and toString use only the id.
 */
package br.com.ralronex.protocolo.domain;

import br.com.ralronex.core.annotation.EloSequence;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.protocolo.domain.support.AuditInfo;
import br.com.ralronex.protocolo.domain.support.Auditable;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.constraints.Length;

@Getter @Setter @ToString(of = "id") @EqualsAndHashCode(of = "id") @NoArgsConstructor
@Entity
@Table(name = "assinatura_configuracao")
@Audited
public class AssinaturaConfiguracao implements EloEntity<Long>, Auditable {

    /**
     * setArquivoDetails compares the type argument against this value.
     */
    public static final String CERTIFICADO = "certificado";

    @Id
    @EloSequence(applyOnMerge = true)
    private Long id;

    @Column(name = "tamanhofonte")
    private Long tamanhoFonte;

    private Long entidade;

    @Length(max = 100)
    @Column(name = "nomearquivocarimbo")
    private String nomeArquivoCarimbo;

    @Length(max = 100)
    @Column(name = "nomearquivocertificado")
    private String nomeArquivoCertificado;

    @Column(name = "carimbo_arquivo_id")
    private Long carimboArquivoId;

    @Column(name = "certificado_arquivo_id")
    private Long certificadoArquivoId;

    @Column(name = "showcpf")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean showCpf;

    @Column(name = "showdata")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean showData;

    @Column(name = "showhora")
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean showHora;

    @Length(max = 500)
    private String decreto;

    @Length(max = 100)
    @Column(name = "aliascertificado")
    private String aliasCertificado;

    @Length(max = 100)
    @Column(name = "senhacertificado")
    private String senhaCertificado;

    @Length(max = 500)
    @Column(name = "urlautenticidade")
    private String urlAutenticidade;

    @Column(name = "datainiciocolunas")
    private LocalDateTime dataInicioColunas;
    private Long quantidadeColunas;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean posicionaAssinatura;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean qrCodeNaAssinatura;

    /**
     * A new instance starts with side information and DocMDP protection on; values read from the
     * table replace these defaults.
     */
    @Convert(converter = BooleanToStringConverter.class)
    private Boolean informacoesNaLateral = true;

    @Convert(converter = BooleanToStringConverter.class)
    private Boolean aplicarProtecaoDocMdp = true;

    /**
     * Kept only in memory next to carimboArquivoId; it is never written to this table or to its
     * audit history.
     */
    @Transient
    @NotAudited
    private EloArquivoDTO carimboArquivo;

    @Embedded
    private AuditInfo audit;

    /**
     * Both conditions must hold: the flag must be exactly TRUE, so null counts as off, and the URL
     * must not be blank. A true flag with a URL of "  " gives false.
     */
    public boolean isUsingQrCodeNaAssinatura() {
        return Boolean.TRUE.equals(qrCodeNaAssinatura) && StringUtils.isNotBlank(urlAutenticidade);
    }

    // Any type other than the certificate is treated as the stamp file.
    public void setArquivoDetails(String tipo, Long id, String nome) {
        // Only a name that is not blank has its accents stripped, so "Certidão.pfx" becomes
        // "Certidao.pfx". A null or blank name passes through unchanged and still overwrites the
        // stored name.
        if (StringUtils.isNotBlank(nome)) {
            nome = StringUtils.stripAccents(nome);
        }
        // The match is case-sensitive, so "Certificado" fills the stamp fields. A null tipo throws
        // a NullPointerException here.
        if (tipo.equals(CERTIFICADO)) {
            certificadoArquivoId = id;
            nomeArquivoCertificado = nome;
        } else {
            carimboArquivoId = id;
            nomeArquivoCarimbo = nome;
        }
    }

}
