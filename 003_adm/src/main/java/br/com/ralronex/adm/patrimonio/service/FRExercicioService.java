/*
 * Resolves, and creates on demand, the FRExercicio row for an entidade and a year.
 * getExercicioLogado takes the entidade id from the request header held by ContextHolder and the
 * current calendar year. It then calls getExercicio, which looks the row up with the entidade
 * filter flag switched on and falls back to createExercicio through the lazily injected proxy.
 * atualizarExercicioByAnoLancamento moves a related entity onto the exercicio for the year of its
 * date, saving a new one when none exists. The filter flag is request-scoped state in
 * ContextHolder, written only by disableFilter.
 */
package br.com.ralronex.adm.patrimonio.service;

import br.com.ralronex.adm.patrimonio.domain.FRCompetencia;
import br.com.ralronex.adm.patrimonio.domain.FRExercicio;
import br.com.ralronex.adm.patrimonio.domain.interfaces.FRExercicioRelatedEntity;
import br.com.ralronex.adm.patrimonio.repository.FRCompetenciaRepository;
import br.com.ralronex.adm.patrimonio.repository.FRExercicioRepository;
import br.com.ralronex.adm.unico.domain.Entidade;
import br.com.ralronex.adm.unico.repository.EntidadeRepository;
import br.com.ralronex.core.exception.RestException;
import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.core.web.request.ContextHolder;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpStatus;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@RequiredArgsConstructor
@Slf4j
@Service
public class FRExercicioService extends CrudService<FRExercicio, Long> {
    
    /**
     * A header value of 0 is rejected the same way as a missing header.
     */
    private static final Integer ENTIDADE_NAO_ENCONTRADA = 0;
    private static final String DISABLE_FILTER_ENTIDADE_KEY = "EntidadeHibernateFilterAspectDisable";
    
    private final FRExercicioRepository repository;
    private final FRCompetenciaRepository competenciaRepository;
    private final EntidadeRepository entidadeRepository;
    // Proxied self reference so createExercicio goes through the Spring proxy
    @Lazy
    @Autowired
    private FRExercicioService self;
    
    /**
     * Sets each competencia's back-reference to this exercicio before the inherited save logic
     * runs, so the child rows are linked to their parent.
     */
    @Override
    public void beforeSave(FRExercicio exercicio, Authentication authentication) {
        exercicio.getCompetencias().forEach(c-> c.setExercicio(exercicio));
        super.beforeSave(exercicio, authentication);
    }

    
    /**
     * Checks again for an existing row and returns it, so a call for a year already stored creates
     * nothing; otherwise it saves a new exercicio whose entidade is a reference obtained by id
     * without loading that row.
     */
    public FRExercicio createExercicio(Long entidadeId, Long exercicioAtual) {
        repository.findTop1ByEntidadeIdOrderByIdAsc(entidadeId);

        FRExercicio existente = repository.findByExercicioAndEntidadeId(exercicioAtual, entidadeId);

        if (Objects.nonNull(existente)) {
            return existente;
        }

        Entidade entidadeRef = entidadeRepository.getReferenceById(entidadeId);
        return repository.save(FRExercicio.fromExercicioAndEntidade(exercicioAtual, entidadeRef));
    }

    @Transactional
    public FRExercicio getExercicioLogado() {
        // The year comes from the server's default clock, so any request made during 2024 resolves
        // exercicio 2024.
        Long exercicioAtual = (long) LocalDate.now().getYear();
        Integer entidadeHeader = ContextHolder.getHeaderValueEntidade();
        if(Objects.isNull(entidadeHeader) || entidadeHeader.equals(ENTIDADE_NAO_ENCONTRADA)) {
            throw new RestException(HttpStatus.BAD_REQUEST, "É necessário configurar a entidade para acessar o sistema");
        }
        Long entidadeId = entidadeHeader.longValue();
        return getExercicio(entidadeId, exercicioAtual);
    }

    @Transactional
    public FRExercicio getExercicio(Long entidadeId, Long exercicioAtual) {
        return disableFilter(() -> {
            // The repository returns null when no row exists, hence ofNullable rather than of.
            Optional<FRExercicio> existente = Optional.ofNullable(repository.findByExercicioAndEntidadeId(exercicioAtual, entidadeId));
            // Calls createExercicio through the Spring proxy rather than on this, so behaviour the
            // proxy applies to that method is not bypassed.
            return existente.orElseGet(() -> self.createExercicio(entidadeId, exercicioAtual));
        });
    }

    public List<FRExercicio> findAllExerciciosByEntidade(Long entidade) {
        return repository.findByEntidadeIdAndAbertoTrueOrderByExercicioDesc(entidade);
    }


    public List<FRCompetencia> findAllCompetenciasExercicio(FRExercicio exercicio) {
        return competenciaRepository.findByExercicioOrderByMes(exercicio);
    }
    
    public FRExercicio findbyExercicioAndEntidadeId(Long idExercicio, Long idEntidade) {
        return repository.findByExercicioAndEntidadeId(idExercicio, idEntidade);
    }
    
    public Boolean verifyExercicioRegistered(Long exercicio, Long entidade) {
        return repository.existsByExercicioAndEntidadeId(exercicio, entidade);
    }

    /**
     * Flushes at once so the SQL runs, and any constraint error surfaces, inside this call.
     */
    public FRExercicio save(FRExercicio exercicio){
        return repository.saveAndFlush(exercicio);
    }

    
    public <T extends FRExercicioRelatedEntity<K>, K extends Serializable> void atualizarExercicioByAnoLancamento(T entity) {
        // Nothing changes when the years match, e.g. data 2024-03-10 with exercicio 2024; with
        // exercicio 2023 the entity is moved to the 2024 exercicio of the same entidade.
        if (Objects.equals((long)entity.getData().getYear(), entity.getExercicio().getExercicio())) return;
        Optional<FRExercicio> optExercicio = Optional.ofNullable(findbyExercicioAndEntidadeId((long)entity.getData().getYear(), entity.getExercicio().getEntidade().getId()));
        // A missing exercicio is saved and flushed directly here, without the filter flag and
        // without going through createExercicio.
        FRExercicio exercicioAjustado = optExercicio.orElseGet(() -> repository.saveAndFlush(FRExercicio.fromExercicioAndEntidade((long)entity.getData().getYear(), entity.getExercicio().getEntidade())));
        entity.setExercicio(exercicioAjustado);
    }
    
    // Runs the callable with the entity Hibernate filter disabled
    @SneakyThrows
    static <T> T disableFilter(Callable<T> callable) {
        ContextHolder.setKeyValue(DISABLE_FILTER_ENTIDADE_KEY, "S");
        try {
            return callable.call();
        } finally {
            // The finally block writes "N" whether the callable returns or throws, so the flag
            // does not stay set for the rest of the request.
            ContextHolder.setKeyValue(DISABLE_FILTER_ENTIDADE_KEY, "N");
        }
    }
    

}
