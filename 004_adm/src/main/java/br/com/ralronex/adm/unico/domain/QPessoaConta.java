/*
 * Querydsl path model of PessoaConta, built as a BeanPath rather than an entity path. It has
 * string, date and boolean paths for the account's properties and a nested QAgencia path. Every
 * constructor ends in the three-argument one, which reads the PathInits to decide whether agencia
 * is built at once or later by agencia().
 */
package br.com.ralronex.adm.unico.domain;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DatePath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPessoaConta is a Querydsl query type for PessoaConta
 */
@SuppressWarnings("serial")
public class QPessoaConta extends BeanPath<PessoaConta> {

    private static final long serialVersionUID = 993945903L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QPessoaConta pessoaConta = new QPessoaConta("pessoaConta");

    /**
     * Stays null unless the constructor initializes it; read it through agencia(), which fills it
     * on first use.
     */
    protected QAgencia agencia;

    public final StringPath conta = createString("conta");

    public final DatePath<java.time.LocalDate> dataAbertura = createDate("dataAbertura", java.time.LocalDate.class);

    public final DatePath<java.time.LocalDate> dataEncerramento = createDate("dataEncerramento", java.time.LocalDate.class);

    public final BooleanPath principal = createBoolean("principal");

    public QPessoaConta(String variable) {
        this(PessoaConta.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Derives the inits from the path's metadata, with INITS as the starting point.
     */
    public QPessoaConta(Path<? extends PessoaConta> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QPessoaConta(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QPessoaConta(PathMetadata metadata, PathInits inits) {
        this(PessoaConta.class, metadata, inits);
    }

    public QPessoaConta(Class<? extends PessoaConta> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built eagerly only when the inits mark agencia, and then it gets that property's own
        // nested inits.
        this.agencia = inits.isInitialized("agencia") ? new QAgencia(forProperty("agencia"), inits.get("agencia")) : null;
    }

    /**
     * Lazy fallback: the first call builds the QAgencia path and later calls return the same
     * object.
     */
    public QAgencia agencia() {
        if (agencia == null) {
            agencia = new QAgencia(forProperty("agencia"));
        }
        return agencia;
    }

}
