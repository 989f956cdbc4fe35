/*
 * Rebuilds the single grouped PDF of a process's files, and reports the grouping status back to
 * the user. montarDocumentoAgrupadoPdf runs without a transaction and calls back through the self
 * proxy. The first call is prepararProcessoParaAgrupamento, which deletes the old grouping rows in
 * its own committed transaction. Next, the files are written into a temporary directory, merged,
 * and saved through ProcessoArquivoService. If a runtime failure happens, the deleted rows are
 * reinserted in a fresh transaction; the temporary directory is removed in every case.
 * verificarAgrupamentoPendente and existeProcessoEmAgrupamento read the status that the async
 * caller records.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.Entidade;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoArquivo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.dto.AgrupamentoDTO;
import br.com.ralronex.protocolo.dto.NotificacaoAgrupamentoDTO;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.enums.StatusAgrupamento;
import br.com.ralronex.protocolo.exception.AgrupamentoException;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.agrupamento.AgrupamentoArquivoService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class ProcessoArquivoAgrupamentoService {

    /**
     * This is a relative path, so the base folder is resolved against the working directory of the
     * running process.
     */
    private static final String TEMP_DIRECTORY = "temp_agrupador";

    private final ProcessoArquivoService processoArquivoService;
    private final ProcessoArquivoRepository processoArquivoRepository;
    private final ProcessoRepository processoRepository;
    private final ProcessoService processoService;
    private final AgrupamentoArquivoService agrupamentoArquivoService;
    private final ProcessoArquivoAgrupamentoService self;

    public ProcessoArquivoAgrupamentoService(ProcessoArquivoService processoArquivoService,
                                             ProcessoArquivoRepository processoArquivoRepository,
                                             ProcessoRepository processoRepository,
                                             ProcessoService processoService,
                                             AgrupamentoArquivoService agrupamentoArquivoService,
                                             @Lazy ProcessoArquivoAgrupamentoService self) {
        this.processoArquivoService = processoArquivoService;
        this.processoArquivoRepository = processoArquivoRepository;
        this.processoRepository = processoRepository;
        this.processoService = processoService;
        this.agrupamentoArquivoService = agrupamentoArquivoService;
        this.self = self;
    }

    /**
     * With NOT_SUPPORTED, any outer transaction is suspended. As a result, the deletion made
     * during preparation is committed before file generation starts, and a failure later on cannot
     * roll it back; instead it has to be undone explicitly.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void montarDocumentoAgrupadoPdf(AgrupamentoDTO agrupamentoDTO, ProcessoPK processoPK, Authentication auth) throws IOException {
        Long entidadeLogada = RequestHeaderHelper.getEntidadeLogada();
        Integer exercicioLogado = ContextHolder.getHeaderValueExercicio();
        log.info("[AGRUPAMENTO] Iniciando processo {}/{} Entidade logada {} Exercício logado {}",
            processoPK.getNumero(),
            processoPK.getAno(),
            entidadeLogada,
            exercicioLogado);
        // A random UUID subfolder keeps concurrent groupings, even for the same process, from
        // sharing files.
        File tempDirectory = new File(Paths.get(TEMP_DIRECTORY, UUID.randomUUID().toString()).toString());
        // The list starts out empty so that a failure before preparation, such as mkdirs returning
        // false, finds nothing to restore.
        List<ProcessoArquivo> agrupamentoAnterior = List.of();

        try {
            if (!tempDirectory.mkdirs()) {
                throw new AgrupamentoException("Não foi possível criar o diretório temporário para o agrupamento de arquivos.");
            }

            // Called through the proxy so that the deletion runs and commits in its own
            // transaction.
            agrupamentoAnterior = self.prepararProcessoParaAgrupamento(processoPK);

            List<String> filePathList = agrupamentoArquivoService
                .gerarArquivosFisicos(processoPK, agrupamentoDTO, tempDirectory.getPath());

            log.info("[AGRUPAMENTO] - Iniciando mesclagem de documentos {}/{}",
                processoPK.getNumero().toString(), processoPK.getAno().toString());

            File arquivoAgrupado = agrupamentoArquivoService.gerarArquivoAgrupado(filePathList, tempDirectory.getPath());

            log.info("Anexos agrupados com sucesso. Iniciando procedimento para salvar arquivo");

            processoArquivoService.addArquivo(
                processoPK,
                auth.getName(),
                arquivoAgrupado,
                null,
                Boolean.TRUE,
                Boolean.FALSE,
                false);

        } catch (RuntimeException e) {
            // Falha após a preparação: restaura os arquivos de agrupamento
            // anteriores, já removidos do banco, antes de propagar o erro.
            restaurarAgrupamentoAnterior(processoPK, agrupamentoAnterior);
            throw e;
        } finally {
            // This runs on success and on failure alike, so the temporary files never outlive the
            // call.
            FileUtils.deleteDirectory(tempDirectory);
        }
    }

    /**
     * Prepara o processo para (re)geração do agrupamento: remove do banco os
     * arquivos de agrupamento anteriores numa transação própria, efetivada
     * antes da geração do novo arquivo.
     *
     * Retorna cópia da lista dos arquivos removidos, reaproveitável por
     * {@link #reinserirAgrupamento} para restaurar caso a geração falhe.
     */
    @Transactional
    public List<ProcessoArquivo> prepararProcessoParaAgrupamento(ProcessoPK processoPK) {
        // A missing process throws RegistroNaoEncontradoException before anything is deleted.
        var processo = processoRepository.findById(processoPK)
            .orElseThrow(() -> new RegistroNaoEncontradoException("Processo não localizado."));

        // The rows are copied into an immutable list before the delete, so the caller still holds
        // the entities it needs for reinsertion.
        List<ProcessoArquivo> agrupamentoAnterior =
            List.copyOf(processoArquivoRepository.findByIdProcessoAndAgrupamentoTrue(processo));

        processoArquivoRepository.deleteByIdProcessoAndAgrupamentoTrue(processo);
        // aplica a remoção no banco antes do commit
        processoArquivoRepository.flush();

        return agrupamentoAnterior;
    }

    /**
     * Reinsere os arquivos de agrupamento anteriores após uma falha na geração
     * do agrupamento. Chamado pelo proxy, fora da transação criada por
     * {@link #prepararProcessoParaAgrupamento}.
     */
    @Transactional
    public void reinserirAgrupamento(List<ProcessoArquivo> agrupamentoAnterior) {
        // Saves the entities exactly as they were captured before the deletion.
        processoArquivoRepository.saveAll(agrupamentoAnterior);
        // aplica a inclusão no banco antes do commit
        processoArquivoRepository.flush();
    }

    private void restaurarAgrupamentoAnterior(ProcessoPK processoPK, List<ProcessoArquivo> agrupamentoAnterior) {
        // An empty list means either nothing was grouped before or preparation never ran, so there
        // is nothing to reinsert.
        if (agrupamentoAnterior.isEmpty()) {
            return;
        }
        try {
            log.info("[AGRUPAMENTO] Falha ao gerar o agrupamento do processo {}. Restaurando os {} arquivo(s) de agrupamento anteriores.",
                processoPK, agrupamentoAnterior.size());
            // Chamada pelo proxy para que reinserirAgrupamento abra sua própria transação
            // (o método chamador está em NOT_SUPPORTED e não abre transação).
            self.reinserirAgrupamento(agrupamentoAnterior);
        } catch (RuntimeException e) {
            // The error is logged and swallowed, so the original exception is the one that reaches
            // the caller.
            log.error("[AGRUPAMENTO] Não foi possível restaurar o agrupamento anterior do processo {}. O documento agrupado antigo foi perdido.",
                processoPK, e);
        }
    }

    /**
     * Turns the stored grouping status into a message for the user. A status of SUCCESS or ERROR
     * produces text and is then reset to null, so it is reported only once. PENDENTE sets only the
     * status and is kept. Any failure is logged and the method returns null.
     */
    @Transactional
    public NotificacaoAgrupamentoDTO verificarAgrupamentoPendente(PesquisaProcessoParams params, Entidade entidade) {
        ProcessoPK pk = ProcessoPK.of(entidade, TipoProcesso.of(params.getTipo()), params.getNumero(), params.getAno());
        NotificacaoAgrupamentoDTO notificacaoAgrupamento = new NotificacaoAgrupamentoDTO();

        try {
            buildNotificacaoAgrupamentoIfExists(pk, notificacaoAgrupamento);

            // Only SUCCESS and ERROR set notification text, so only those two statuses are cleared
            // here.
            if (StringUtils.isNotBlank(notificacaoAgrupamento.getNotificacao())) {
                processoService.updateStatusAgrupamentoById(null, pk);
            }

        } catch (Exception e) {
            log.error(String.format("Erro ao verificar agrupamento do Processo %s. Motivo: %s", params.getNumero() + "/" + params.getAno(), e.getMessage()));
            // A null result tells the caller that the check itself failed.
            notificacaoAgrupamento = null;
        }
        return notificacaoAgrupamento;
    }


    /**
     * Returns true only when a process with this key exists and its grouping status is null.
     */
    public boolean existeProcessoEmAgrupamento(Entidade entidade, PesquisaProcessoParams params) {
        ProcessoPK pk = ProcessoPK.of(entidade, TipoProcesso.of(params.getTipo()), params.getNumero(), params.getAno());
        return processoRepository.existsByIdAndStatusAgrupamentoIsNull(pk);
    }

    private void buildNotificacaoAgrupamentoIfExists(ProcessoPK pk, NotificacaoAgrupamentoDTO notificacaoAgrupamento) {
        // The statuses are checked in order PENDENTE, SUCCESS, ERROR, using up to three queries.
        // If none matches, the DTO is returned with no status and no text.
        if (processoRepository.existsByIdAndStatusAgrupamento(pk, StatusAgrupamento.PENDENTE)) {
            notificacaoAgrupamento.setStatus(StatusAgrupamento.PENDENTE);
        } else if (processoRepository.existsByIdAndStatusAgrupamento(pk, StatusAgrupamento.SUCCESS)) {
            notificacaoAgrupamento.setNotificacao("O agrupamento do processo foi gerado com sucesso! Atualize a página do Processo para visualizar.");
            notificacaoAgrupamento.setStatus(StatusAgrupamento.SUCCESS);
        } else if (processoRepository.existsByIdAndStatusAgrupamento(pk, StatusAgrupamento.ERROR)) {
            notificacaoAgrupamento.setNotificacao("Não foi possível gerar o agrupamento do processo.");
            notificacaoAgrupamento.setStatus(StatusAgrupamento.ERROR);
        }
    }
}
