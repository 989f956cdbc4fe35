/*
 * Declares hand-written process queries that derived method names cannot express. They cover
 * report datasets built from one Processo or from report parameter objects, paged lists of
 * processes by due-date situation, and statistics DTOs. A number suggestion keyed by a full
 * process key is included as well. Each method's inputs are entities, ids, flags or parameter
 * objects, and each returns a Dataset, a list, a page or a single value.
 */
package br.com.ralronex.protocolo.repository;

import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProcessoTaxaPOJO;
import br.com.ralronex.protocolo.dto.ProcessoAssuntoDTO;
import br.com.ralronex.protocolo.dto.ProcessoPKSimplesDTO;
import br.com.ralronex.protocolo.dto.ProcessoQueueDTO;
import br.com.ralronex.protocolo.dto.ProcessoRequerenteDTO;
import br.com.ralronex.protocolo.dto.QuantidadeProcessosOuvidoriaDTO;
import br.com.ralronex.protocolo.enums.StatusIntegracaoEnum;
import br.com.ralronex.protocolo.report.datasetrecord.CabecalhoProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.CapaProcessoMainDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ComprovanteProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoArquivosDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoContagemMesAnoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoInteressadoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.ProcessoReceberEncaminharDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.RequerimentoDatasetRecord;
import br.com.ralronex.protocolo.report.datasetrecord.TramitacaoDetalhadaDatasetRecord;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoParams;
import br.com.ralronex.protocolo.web.controller.params.RelatorioProcessoReceberEncaminharParams;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface ProcessoCustomRepository {

    /**
     * Resolves a queue DTO for a process from a UUID passed as a String, not as java.util.UUID.
     */
    ProcessoQueueDTO findProcessosPorUuid(String uuid);

    /**
     * Accepts a set of integration statuses, so one call can cover several at once.
     */
    List<ProcessoPKSimplesDTO> findAllProcessosByStatusIntegracao(Set<StatusIntegracaoEnum> status);

    /**
     * The document-dataset methods take either the Processo itself or, for general reports, a
     * parameter object. The comprovante and capa variants also take the apenasArquivosAssinados
     * flag.
     */
    Dataset<ComprovanteProcessoDatasetRecord> getComprovanteProcesso(Processo processo, Boolean apenasArquivosAssinados);

    Dataset<CapaProcessoMainDatasetRecord> getCapaProcesso(Processo processo, Boolean apenasArquivosAssinados);

    Dataset<RequerimentoDatasetRecord> getRequerimentoProcesso(Processo processo);

    /**
     * Keyed by exercicio and entidade ids rather than by a process.
     */
    Dataset<CabecalhoProcessoDatasetRecord> getCabecalhoEntidade(Long idExercicio, Long idEntidade);

    Dataset<ProcessoDatasetRecord> getProcessoGeral(RelatorioProcessoParams params);

    List<ProcessoRequerenteDTO> findByPessoaId(Long pessoaId);

    /**
     * The three due-date pages share dataCorrente, user id, entidade, the flags for child and
     * confidential processes, and paging. Only getProcessosAVencer also takes idExercicio, and it
     * and getProcessosEmDia both take diasAVencer.
     */
    Page<Processo> getProcessosVencidos(LocalDate dataCorrente, String usuarioId, Long entidadeId, Boolean mostrarProcessosFilhos, Boolean mostrarProcessosSigilosos, Pageable pageable);

    Page<Processo> getProcessosAVencer(LocalDate dataCorrente, String usuarioId, Long entidadeId, Long idExercicio, Boolean mostrarProcessosFilhos, Boolean mostrarProcessosSigilosos, Long diasAVencer, Pageable pageable);

    Page<Processo> getProcessosEmDia(LocalDate dataCorrente, String usuarioId, Long entidadeId, Boolean mostrarProcessosFilhos, Boolean mostrarProcessosSigilosos, Long diasAVencer, Pageable pageable);

    List<ProcessoAssuntoDTO> findProcessosPorAssuntoByEntidadeAndAno(Long entidadeId, Long ano);

    /**
     * Takes a java.sql.Date, unlike the LocalDate used by the paged due-date queries.
     */
    List<ProcessoTaxaPOJO> findAllProcessosComDebitosNaoPago(Long entidadeId, Date date);

    /**
     * Both ouvidoria counts take the Entidade entity rather than its id.
     */
    List<QuantidadeProcessosOuvidoriaDTO> findQuantidadeProcessosOuvidoriaPorStatus(Entidade entidade);

    List<QuantidadeProcessosOuvidoriaDTO> findQuantidadeProcessosOuvidoriaPorTipo(Entidade entidade);

    /**
     * Returns a plain list of report records rather than a Dataset. It takes the month range
     * mesInicial to mesFinal within exercicio, together with unit, view type, current-user,
     * current-month and search-text arguments.
     */
    List<ProcessoContagemMesAnoDatasetRecord> relatorioContagemPorMesEAno(Long entidade, Long exercicio, Long mesInicial, Long mesFinal, Long unidade,
                                                                           String tipoVisao, String uAtual, Boolean somenteMesAtual, String filtroPesquisa);

    Dataset<TramitacaoDetalhadaDatasetRecord> getVisualizacaoProcesso(Processo processo);

    Dataset<ProcessoArquivosDatasetRecord> getProcessosArquivosDataSetRecord(Processo processo);

    Dataset<ProcessoInteressadoDatasetRecord> getProcessoInteressadoDatasetRecord(Processo processo);

    Dataset<ProcessoReceberEncaminharDatasetRecord> getProcessoReceberEncaminharDatasetRecord(RelatorioProcessoReceberEncaminharParams params);

    /**
     * Takes the full ProcessoPK and an entidade type string. The andamento counterpart in
     * ProcessoAndamentoRepository takes only a type id and a year.
     */
    Long getNumeroRecomendado(ProcessoPK pk, String entidadeTipo);

}
