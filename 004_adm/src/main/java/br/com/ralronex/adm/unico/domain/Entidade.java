/*
 * Maps one row of the unico.entidade table as a JPA entity, with Lombok generating accessors and
 * basing equals, hashCode and toString on id alone. Address parts link to Cidade, Logradouro and
 * Bairro rows by foreign key, and getUF reads the state through the linked city.
 */
package br.com.ralronex.adm.unico.domain;

import br.com.ralronex.adm.utils.ReadOnlyEntity;
import br.com.ralronex.core.converter.BooleanToStringConverter;
import br.com.ralronex.core.domain.support.EloEntity;
import br.com.ralronex.core.jpa.hibernate.envers.DiffRevisionIgnore;
import br.com.ralronex.core.metamodel.annotation.CalculatedModel;
import br.com.ralronex.core.metamodel.annotation.MetaModelIgnore;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;
import java.util.UUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.Type;

@Table(name = "entidade", schema = "unico")
@Entity
@FieldDefaults(level = AccessLevel.PRIVATE)
@Data
@ToString(of = "id")
@EqualsAndHashCode(of = "id")
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public class Entidade extends ReadOnlyEntity implements EloEntity<Long> {


    /**
     * Only field in equals and hashCode, so two instances with a null id compare equal, and the
     * hash changes once an id is assigned.
     */
    @Id
    @Getter(onMethod_ = @Override)
    @Setter(onMethod_ = @Override)
    Long id;

    String nome;
    String cnpj;

    @ManyToOne
    @JoinColumn(name = "cidade")
    Cidade cidade;

    @ManyToOne
    @JoinColumn(name = "logradouro")
    Logradouro logradouro;

    @ManyToOne
    @JoinColumn(name = "bairro")
    Bairro bairro;

    String complemento;
    String numero;
    String cep;
    String telefone;

    /**
     * Stored as text through BooleanToStringConverter; new instances start as FALSE rather than
     * null.
     */
    @Convert(converter = BooleanToStringConverter.class)
    @Column(name = "entidadeprincipal")
    Boolean entidadePrincipal = Boolean.FALSE;

    /**
     * Image bytes marked for lazy loading and kept out of JSON output and the metamodel, so a
     * serialized Entidade never carries them.
     */
    @JsonIgnore
    @MetaModelIgnore
    @Basic(fetch = FetchType.LAZY)
    byte[] brasao;

    @Column(name = "identificacaotce")
    String identificacaoTCE;

    /**
     * Hibernate's uuid-char type stores the UUID in its text form rather than as binary.
     */
    @Column(name = "entidadeconsole")
    @Type(type = "uuid-char")
    UUID entidadeConsole;

    @Column(name = "tipoentidade")
    String tipoEntidade;

    /**
     * Builds an instance holding only the id, as a reference to a row by key; every other field
     * keeps its default.
     */
    public static Entidade of(Long id) {
        Entidade entidade = new Entidade();
        entidade.setId(id);
        return entidade;
    }

    @CalculatedModel
    @DiffRevisionIgnore
    public String getUF() {
        // Returns the UF sigla, or an empty string when the city or its UF is null, so callers
        // never receive null.
        if (Objects.nonNull(getCidade()) && Objects.nonNull(getCidade().getUf())) {
            return getCidade().getUf().getSigla();
        }
        return "";
    }

    public Entidade withNome(String nome) {
        this.nome = nome;
        return this;
    }

}
