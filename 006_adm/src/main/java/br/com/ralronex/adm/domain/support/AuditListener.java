/*
 * JPA entity listener that writes creation and change timestamps and the logged-in user's name
 * into an Auditable entity's AuditInfo before insert and update. The user's name is fetched from
 * the injected UsuarioLogadoService at each stamping. A thread-local flag is set only while
 * runWithoutAudition runs, and it makes the update callback skip. Inserts are stamped whether or
 * not the flag is set.
 */
package br.com.ralronex.adm.domain.support;

import br.com.ralronex.adm.service.UsuarioLogadoService;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class AuditListener {

    // When set for the current thread, updates are not audited
    private static final ThreadLocal<Boolean> SHOULD_IGNORE = new ThreadLocal<>();

    private final UsuarioLogadoService usuarioLogadoService;

    public AuditListener(UsuarioLogadoService usuarioLogadoService) {
        this.usuarioLogadoService = usuarioLogadoService;
    }

    /**
     * The flag is removed in finally, so an exception thrown by the action cannot leave later
     * updates on the same thread unaudited.
     */
    public static void runWithoutAudition(final Runnable action) {
        try {
            SHOULD_IGNORE.set(Boolean.TRUE);
            action.run();
        } finally {
            SHOULD_IGNORE.remove();
        }

    }

    @PrePersist
    public void setCreatedOn(final Auditable auditable) {
        final var nomeUsuario = getUsuarioLogado().getNome();
        // An existing AuditInfo is reused so its other fields survive. Both dates take one shared
        // timestamp, so creation and change match exactly.
        final var audit = Optional.ofNullable(auditable.getAudit()).orElse(new AuditInfo());
        final var now = LocalDateTime.now();
        audit.setDataCriacao(now);
        audit.setDataAlteracao(now);
        audit.setUsuarioCriacao(nomeUsuario);
        audit.setUsuarioAlteracao(nomeUsuario);
        auditable.setAudit(audit);
    }

    @PreUpdate
    public void setUpdatedOn(final Auditable auditable) {

        if (Boolean.TRUE.equals(SHOULD_IGNORE.get())) {
            return;
        }

        // An entity that was stored without audit data gets full creation stamping on its first
        // update.
        if (Objects.isNull(auditable.getAudit())) {
            setCreatedOn(auditable);
        } else {
            auditable.getAudit().setUsuarioAlteracao(getUsuarioLogado().getNome());
            auditable.getAudit().setDataAlteracao(LocalDateTime.now());
        }

    }

    private UsuarioLogado getUsuarioLogado() {
        return usuarioLogadoService.getUsuarioLogadoToken();
    }

}
