/*
 * Handles tramites, the steps a process takes between locais. It computes days spent in a sector,
 * counts monthly routings per Funcao and prepares a new tramite template with a default Situacao.
 * It also edits a step's parecer and parecer resposta. The class-level @Transactional wraps each
 * public method in a transaction. Edits locate the Tramite by sequence among
 * Processo.getTramites(), save it through TramiteRepository and map the saved entity back to a
 * DTO, while the listing methods pass straight through to the repository.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.support.EloInterval;
import br.com.ralronex.core.utils.NumberUtils;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Local;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.domain.Situacao;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.domain.TramiteCountProjection;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.dto.Funcao;
import br.com.ralronex.protocolo.dto.ParecerAuditDTO;
import br.com.ralronex.protocolo.dto.TramiteDTO;
import br.com.ralronex.protocolo.dto.TramiteLocalDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaTramiteParams;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.TramiteRepository;
import br.com.ralronex.protocolo.utils.UsuarioUtils;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class TramiteService {

    private final TramiteRepository tramiteRepository;
    private final SituacaoService situacaoService;
    private final ProtocoloMapper mapper;
    private final ProcessoPesquisaService processoPesquisaService;
    private final LocalService localService;
    private final UsuarioService usuarioService;

    public TramiteService(TramiteRepository tramiteRepository, SituacaoService situacaoService, ProtocoloMapper mapper,
                          ProcessoPesquisaService processoPesquisaService, LocalService localService,
                          UsuarioService usuarioService) {
        this.tramiteRepository = tramiteRepository;
        this.situacaoService = situacaoService;
        this.mapper = mapper;
        this.processoPesquisaService = processoPesquisaService;
        this.localService = localService;
        this.usuarioService = usuarioService;
    }

    /**
     * Each row becomes a date interval through toIntervaloData and counts whole days; for example,
     * a step received on the 1st and forwarded on the 11th counts 10. With no rows, the result is
     * an empty OptionalDouble.
     */
    public OptionalDouble getMediaDiasParadoSetor(Long exercicio, String usuario, Long entidadeId) {
        return this.tramiteRepository.findIntervaloRecebidosAndEncaminhadosByExercicioAndUsuario(exercicio, usuario, entidadeId)
                .stream()
                .map(toIntervaloData())
                .mapToLong(i -> i.getInicio().until(i.getFim(), ChronoUnit.DAYS))
                .average();
    }

    /**
     * metodo que retorna a quantidade de dias parado no setor do processo
     */
    public static Long getDiasParadoSetor(List<TramiteDTO> tramitesDto, TramiteDTO currentTramiteDTO) {
        // ARQUIVADO steps count 0. Otherwise days run from this step's date until the nearest
        // later step at a different local, or until today. For example, step 3 at A on day 1, step
        // 4 at A on day 5 and step 5 at B on day 9 give 8 for step 3, because step 4 stays at the
        // same local.
        long qtdDias = 0L;

        if (currentTramiteDTO.getFuncao() == null || !currentTramiteDTO.getFuncao().equals(Funcao.ARQUIVADO)) {
            LocalDate dataInicial = currentTramiteDTO.getData();
            LocalDate dataFinal = LocalDate.now();

            Optional<TramiteDTO> nextTramiteDTO = tramitesDto.stream()
                    .filter(tramite -> tramite.getSequencia() > currentTramiteDTO.getSequencia()
                            && !Objects.equals(tramite.getLocal(), currentTramiteDTO.getLocal()))
                    .min(Comparator.comparingLong(TramiteDTO::getSequencia));

            if (nextTramiteDTO.isPresent()) {
                dataFinal = nextTramiteDTO.get().getData();
            }
            qtdDias = dataInicial.until(dataFinal, ChronoUnit.DAYS);
        }
        return qtdDias;
    }

    /**
     * Used only by getMediaDiasParadoSetor; an open interval ends today, so a process still in the
     * sector keeps adding days.
     */
    private Function<Object[], EloInterval<LocalDate>> toIntervaloData() {
        return (from) -> {
            // Rows are expected as Object[] with java.sql.Dates (DATAREG is a date): [0] is always set, and [1] is null
            // while the process is still in the sector.
            LocalDate dataInicio = ((Date) from[0]).toLocalDate();
            LocalDate dataFim = Optional.ofNullable(from[1])
                    .map(i -> ((Date) i).toLocalDate()).orElse(LocalDate.now());

            return new EloInterval<>(dataInicio, dataFim);
        };
    }

    public Map<Funcao, Long> findTramitacoesMensal(Entidade entidade, String username, LocalDate dataBase) {
        // The period runs from the first day of dataBase's month through dataBase itself; a
        // dataBase on the 15th gives days 1 to 15 of that month.
        LocalDate inicio = LocalDate.of(dataBase.getYear(), dataBase.getMonth(), BigDecimal.ONE.intValue());
        EloInterval<LocalDate> periodo = new EloInterval<>(inicio, dataBase);

        Set<TramiteCountProjection> tramiteCount = tramiteRepository.findTramitacoesByDataAndEntidade(
                periodo.getInicio(), periodo.getFim(), entidade, username);
        // Totals are summed per Funcao because the repository may return several projections for
        // the same function.
        Map<Funcao, Long> result = tramiteCount.stream()
                .collect(Collectors.groupingBy(TramiteCountProjection::getFuncao, Collectors.summingLong(TramiteCountProjection::getTotal)));

        return inicializarFuncoes(result);
    }

    /**
     * Preloads the entity's default Situacao only for functions that allow one; otherwise it
     * returns an empty DTO.
     */
    public TramiteDTO initializeTemplate(Funcao funcao, Entidade entidade, Long exercicio) {
        Optional<Situacao> situacao = getSituacaoPadrao(funcao, entidade, exercicio);

        if (situacao.isPresent()) {
            return new TramiteDTO(this.mapper.toSituacaoDTO(situacao.get()));
        }

        return new TramiteDTO();
    }

    /**
     * Editing is allowed to users with the change-all-processes right or to users linked to the
     * process's current local. An unknown user makes orElseThrow fail. A missing sequence and a
     * denied permission both end in the same validation exception.
     */
    public TramiteDTO updateParecer(PesquisaTramiteParams params, Entidade entidade, String parecer, String usuario) {
        List<Local> locais = localService.findByUsuario(usuario);
        Processo processo = processoPesquisaService.loadProcesso(entidade, params.getTipo(), NumberUtils.toLong(params.getNumero()), params.getAno());
        Usuario usuarioLogado = usuarioService.findById(usuario).orElseThrow();

        Optional<Tramite> tramite = processo.getTramites().stream()
                .filter(t -> Objects.equals(t.getId().getSequencia(), params.getSequencia()))
                .findFirst();

        if (tramite.isPresent() && canUpdateParecer(locais, processo, usuarioLogado)) {
            tramite.get().setParecer(parecer);
            tramite.get().setUsuarioAlteracao(usuario);
            // Date and time are overwritten along with the parecer, so the step then shows the
            // moment of the edit.
            tramite.get().setData(LocalDate.now());
            tramite.get().setHora(LocalTime.now());
            return mapper.tramiteToDTO(tramiteRepository.save(tramite.get()));
        }

        throw new EloValidationException("Sem permissão para editar este parecer.");
    }

    /**
     * Finds the step by sequence and throws RegistroNaoEncontradoException naming the sequence and
     * process number when none matches.
     */
    public TramiteDTO updateParecerResposta(Processo processo, TramiteDTO tramiteDTO) {
        Tramite tramite = processo.getTramites().stream()
                .filter(t -> t.getId().getSequencia().equals(tramiteDTO.getSequencia()))
                .findFirst()
                .orElseThrow(() -> new RegistroNaoEncontradoException(String.format("Não foi possível encontrar o tramite com sequência %s no processo %s",
                                tramiteDTO.getSequencia(), processo.getId().getNumero())));


        tramite.setParecerResposta(tramiteDTO.getParecerResposta());
        // Seconds and nanoseconds are zeroed, so the stored response time has minute precision.
        tramite.setDataParecerResposta(LocalDateTime.now().withSecond(0).withNano(0));
        return mapper.tramiteToDTO(tramiteRepository.save(tramite));
    }

    public List<TramiteLocalDTO> getTramitesPorLocalByAno(Long ano, Long entidade) {
        return tramiteRepository.findTramitacoesPorLocalByAnoAndEntidade(ano, entidade);
    }

    /**
     * List.contains compares by equals, so the user's locais and the process's current local must
     * be equal entities for the local-based permission to apply.
     */
    private boolean canUpdateParecer(List<Local> locais, Processo processo, Usuario usuario) {
        return UsuarioUtils.isAlteraTodosProc(usuario, processo) || locais.contains(processo.getLocalAtual());
    }

    private Optional<Situacao> getSituacaoPadrao(Funcao funcao, Entidade entidade, Long exercicio) {
        if (funcao.permiteSituacaoPadrao()) {
            return this.situacaoService.getSituacaoPadrao(entidade, exercicio);
        }
        return Optional.empty();
    }

    private Map<Funcao, Long> inicializarFuncoes(Map<Funcao, Long> map) {
        // Fills every Funcao missing from the counts with 0, so callers always get a key for each
        // function.
        Stream.of(Funcao.values()).forEach(f -> map.putIfAbsent(f, 0L));
        return map;
    }

    public List<ParecerAuditDTO> listaAlteracaoParecer(Long numero, Long tipo, Long ano, Long sequencia, Long entidade) {
        return tramiteRepository.listaAlteracaoParecer(numero, tipo, ano, sequencia, entidade);
    }

}
