/*
 * Querydsl path model of the Pessoa entity, used to build type-checked predicates and orderings.
 * Each public final field is a path for one Pessoa property, created from that property's name,
 * and the static pessoa instance is the default root alias. Collection properties are ListPath
 * fields whose elements have their own query types, so a query can reach into bancosPessoa,
 * contatos, documentos and enderecos.
 */
package br.com.ralronex.adm.unico.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPessoa is a Querydsl query type for Pessoa
 */
public class QPessoa extends EntityPathBase<Pessoa> {

    private static final long serialVersionUID = 193999392L;

    /**
     * Shared root alias named pessoa; build a new QPessoa with another variable name when the
     * entity must appear twice in one query, as in a self-join.
     */
    public static final QPessoa pessoa = new QPessoa("pessoa");

    /**
     * Each list path passes PathInits.DIRECT2 on to the element query type it builds.
     */
    public final ListPath<PessoaBanco, QPessoaBanco> bancosPessoa = this.createList("bancosPessoa", PessoaBanco.class, QPessoaBanco.class, PathInits.DIRECT2);

    public final StringPath cargo = createString("cargo");

    public final StringPath cnpjCpf = createString("cnpjCpf");

    public final ListPath<PessoaContato, QPessoaContato> contatos = this.createList("contatos", PessoaContato.class, QPessoaContato.class, PathInits.DIRECT2);

    /**
     * dataAlteracao holds a time part (LocalDateTime), unlike dataCadastro and dataInclusao, which
     * are plain LocalDate paths.
     */
    public final DateTimePath<java.time.LocalDateTime> dataAlteracao = createDateTime("dataAlteracao", java.time.LocalDateTime.class);

    public final DatePath<java.time.LocalDate> dataCadastro = createDate("dataCadastro", java.time.LocalDate.class);

    public final DatePath<java.time.LocalDate> dataInclusao = createDate("dataInclusao", java.time.LocalDate.class);

    public final StringPath departamento = createString("departamento");

    public final ListPath<PessoaDocumento, QPessoaDocumento> documentos = this.createList("documentos", PessoaDocumento.class, QPessoaDocumento.class, PathInits.DIRECT2);

    public final BooleanPath empresaRegional = createBoolean("empresaRegional");

    public final ListPath<PessoaEndereco, QPessoaEndereco> enderecos = this.createList("enderecos", PessoaEndereco.class, QPessoaEndereco.class, PathInits.DIRECT2);

    public final BooleanPath estrangeiro = createBoolean("estrangeiro");

    public final NumberPath<Long> id = createNumber("id", Long.class);

    public final BooleanPath inativo = createBoolean("inativo");

    public final StringPath inscricaoEstadual = createString("inscricaoEstadual");

    public final StringPath matricula = createString("matricula");

    public final BooleanPath micro = createBoolean("micro");

    public final StringPath nome = createString("nome");

    public final StringPath nomeFantasia = createString("nomeFantasia");

    public final StringPath ramal = createString("ramal");

    public final EnumPath<br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa> tipoEmpresa = createEnum("tipoEmpresa", br.com.ralronex.unico.client.domain.enums.PessoaTipoEmpresa.class);

    public final EnumPath<br.com.ralronex.core.enumerable.common.TipoPessoa> tipoPessoa = createEnum("tipoPessoa", br.com.ralronex.core.enumerable.common.TipoPessoa.class);

    /**
     * Root path for an alias of the given name, for example new QPessoa("p") for a query variable
     * p.
     */
    public QPessoa(String variable) {
        super(Pessoa.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Wraps an existing Pessoa path and keeps its runtime type and metadata, so a path to a
     * subtype can be queried with these properties.
     */
    public QPessoa(Path<? extends Pessoa> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Builds the path from ready-made metadata, as when Pessoa is reached as a property of another
     * query type.
     */
    public QPessoa(PathMetadata metadata) {
        super(Pessoa.class, metadata);
    }

}
