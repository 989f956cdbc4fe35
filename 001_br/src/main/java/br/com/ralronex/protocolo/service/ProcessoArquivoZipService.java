/*
 * Runs a background job that packs a process's attached files into one ZIP and reports the job's
 * state. iniciarGeracaoZip reads the stored situation. When the job is pending, or stuck in
 * PROCESSANDO, it resets the job and hands it to gerarZipAsync through the self proxy. The worker
 * claims the job with a conditional update, downloads each file, writes a temporary ZIP, uploads
 * it and records success or error. Progress text and a heartbeat go to Redis when it is enabled,
 * otherwise a database ping is written; isStale reads the heartbeat to detect stuck jobs, and
 * toDTO builds the status both public methods return.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.AsyncContext;
import br.com.ralronex.adm.service.RedisService;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.domain.ProtocoloMapper;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoZipDTO;
import br.com.ralronex.protocolo.dto.ProcessoZipStatusDTO;
import br.com.ralronex.protocolo.enums.ZipSituacaoEnum;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ProcessoArquivoRepository;
import br.com.ralronex.protocolo.repository.ProcessoArquivoZipRepository;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.unico.client.dto.ArquivoDTO;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class ProcessoArquivoZipService {

    private static final String CATEGORIA_PING = "zip-geracao";
    private static final String CATEGORIA_PROGRESSO = "zip-progresso";
    /**
     * With Redis, a job counts as stuck once its last ping is at least 5 whole minutes old: a ping
     * 4m59s ago gives toMinutes 4 and is not stale, while one 5m30s ago gives 5 and is.
     */
    private static final int MINUTOS_STALE_REDIS = 5;
    private static final int MINUTOS_STALE_FALLBACK = 10; // fallback quando Redis está desabilitado
    /**
     * Error messages are cut to this many characters before they are stored.
     */
    private static final int TAMANHO_MAXIMO_ERRO = 200;

    private final ProcessoRepository processoRepository;
    private final ProcessoArquivoZipRepository processoArquivoZipRepository;
    private final ProcessoArquivoRepository processoArquivoRepository;
    private final ArquivoService arquivoService;
    private final RedisService redisService;
    private final ProtocoloMapper mapper;
    private final ProcessoArquivoZipService self;

    public ProcessoArquivoZipService(ProcessoRepository processoRepository,
            ProcessoArquivoZipRepository processoArquivoZipRepository,
            ProcessoArquivoRepository processoArquivoRepository,
            ArquivoService arquivoService,
            RedisService redisService,
            ProtocoloMapper mapper,
            @Lazy ProcessoArquivoZipService self) {
        this.processoRepository = processoRepository;
        this.processoArquivoZipRepository = processoArquivoZipRepository;
        this.processoArquivoRepository = processoArquivoRepository;
        this.arquivoService = arquivoService;
        this.redisService = redisService;
        this.mapper = mapper;
        this.self = self;
    }

    /**
     * Starts generation only when the situation is PENDENTE (null counts as PENDENTE) or
     * PROCESSANDO with a stale heartbeat; every other situation returns the current status
     * unchanged.
     */
    public ProcessoZipStatusDTO iniciarGeracaoZip(ProcessoArquivoZipDTO arquivos, ProcessoPK processoPK) {
        Processo processo = buscarProcesso(processoPK);
        ZipSituacaoEnum situacaoAtual = Optional.ofNullable(processo.getZipInfo().getSituacao()).orElse(ZipSituacaoEnum.PENDENTE);

        switch (situacaoAtual) {
            case PENDENTE -> {
                // The reset commits in its own transaction before the async task starts, so the
                // conditional claim in gerarZipAsync finds PENDENTE; AsyncContext.getContext()
                // captures the caller's context for the worker thread.
                self.resetarParaPendente(processo);
                self.gerarZipAsync(arquivos, processoPK, AsyncContext.getContext());
            }
            case PROCESSANDO -> {
                // A PROCESSANDO job with a recent heartbeat is left running, and the caller just
                // receives its current progress.
                if (isStale(processo)) {
                    log.warn("Geração do processo {} estava travada em PROCESSANDO. Reiniciando.", processoPK);
                    self.resetarParaPendente(processo);
                    self.gerarZipAsync(arquivos, processoPK, AsyncContext.getContext());
                }
            }
            default -> { /* nenhuma ação */ }
        }

        // Reloads the process instead of reusing the loaded entity, so the returned status
        // reflects the reset and possibly the worker's claim.
        return toDTO(buscarProcesso(processoPK));
    }

    public ProcessoZipStatusDTO consultarSituacaoZip(ProcessoPK processoPK) {
        return toDTO(buscarProcesso(processoPK));
    }

    /**
     * Runs on another thread with no surrounding transaction. Each state change then commits
     * through its own self-call transaction and stays visible while the long download and zip work
     * goes on.
     */
    @Async
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void gerarZipAsync(ProcessoArquivoZipDTO arquivos, ProcessoPK processoPK, AsyncContext context) {
        // Restores the caller's captured context on this worker thread before any service call.
        context.restoreContext();
        // Somente executa se o processo estiver PENDENTE (idempotência)
        if (self.iniciarSeEstiverPendente(processoPK) == 0) {
            log.warn("Processo {} não estava PENDENTE. Abortando geração.", processoPK);
            return;
        }

        log.info("Iniciando geração do zip do processo {} com {} arquivos.", processoPK, arquivos.getArquivos().size());

        File zip = null;
        try {
            zip = gerarZipProcessoArquivo(processoPK, arquivos);

            publicarProgresso(processoPK, "Salvando ZIP");
            log.debug("Upload do zip do processo {} para o Unico.", processoPK);
            ArquivoDTO arquivoDTO = arquivoService.addArquivo(zip);

            publicarProgresso(processoPK, "Finalizando");
            log.debug("Upload do zip do processo {} concluído. Arquivo ID: {}", processoPK, arquivoDTO.getId());

            self.finalizarComSucesso(processoPK, arquivoDTO.getId());
            log.info("Geração do zip do processo {} concluída com sucesso.", processoPK);

        } catch (Exception e) {
            // Catches failures from building the zip, uploading it, or the success bookkeeping
            // itself, and stores the message cut to 200 characters (StringUtils.truncate passes a
            // null message through as null).
            log.warn("Falha ao gerar zip do processo {}", processoPK, e);
            publicarProgresso(processoPK, "Falhou");
            self.finalizarComErro(processoPK, StringUtils.truncate(e.getMessage(), TAMANHO_MAXIMO_ERRO));

        } finally {
            // The temporary zip is removed whether the upload succeeded or not; zip is null when
            // gerarZipProcessoArquivo threw, and that method already deletes its own partial file.
            if (zip != null) {
                FileUtils.deleteQuietly(zip);
            }
        }
    }

    /**
     * Runs in its own transaction, so the claim commits at once; the result is the update's row
     * count.
     */
    @Transactional
    public int iniciarSeEstiverPendente(ProcessoPK pk) {
        return processoArquivoZipRepository.iniciarZipSeEstiverPendente(
                pk.getEntidade().getId(), pk.getAno(), pk.getTipo().getId(), pk.getNumero());
    }

    /**
     * Marks the passed entity's zip info as pending in memory and issues an update keyed by
     * entity, year, type and number.
     */
    @Transactional
    public void resetarParaPendente(Processo processo) {
        ProcessoPK pk = processo.getId();
        log.debug("Resetando para pendente {}", pk);
        processo.getZipInfo().marcarComoPendente();
        processoArquivoZipRepository.resetarZipParaPendente(
                pk.getEntidade().getId(), pk.getAno(), pk.getTipo().getId(), pk.getNumero());
    }

    /**
     * Removes the progress message so toDTO no longer shows stale progress text, then stores the
     * uploaded file id.
     */
    @Transactional
    public void finalizarComSucesso(ProcessoPK pk, Long idArquivo) {
        log.debug("Finalizando com sucesso do processo {}", pk);
        redisService.delete(CATEGORIA_PROGRESSO, chave(pk));
        processoArquivoZipRepository.finalizarZipComSucesso(idArquivo,
                pk.getEntidade().getId(), pk.getAno(), pk.getTipo().getId(), pk.getNumero());
    }

    @Transactional
    public void finalizarComErro(ProcessoPK pk, String erro) {
        log.debug("Finalizando com erro do processo {}", pk);
        redisService.delete(CATEGORIA_PROGRESSO, chave(pk));
        processoArquivoZipRepository.finalizarZipComErro(erro,
                pk.getEntidade().getId(), pk.getAno(), pk.getTipo().getId(), pk.getNumero());
    }

    /**
     * Database heartbeat used when Redis is disabled; isStale then compares the process's
     * last-update time against a ten-minute limit.
     */
    @Transactional
    public void registrarPing(ProcessoPK pk) {
        log.trace("Registrando processo {}", pk);
        processoArquivoZipRepository.atualizarZipPing(
                pk.getEntidade().getId(), pk.getAno(), pk.getTipo().getId(), pk.getNumero());
    }

    /**
     * REQUIRES_NEW with readOnly loads the rows in a short separate transaction, even though the
     * async caller has none. Results are mapped to DTOs, and identifiers with no matching row
     * simply drop out.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW, readOnly = true)
    public List<ProcessoArquivoDTO> buscarProcessoArquivosParaZip(List<String> identificadores) {
        List<ProcessoArquivoDTO> arquivos = processoArquivoRepository.findByIdentificadorIn(identificadores)
                .stream()
                .map(mapper::toProcessoArquivoDTO)
                .toList();

        renomeiaArquivosComNomesIguais(arquivos);

        return arquivos;
    }

    /**
     * Renomeia arquivos que compartilham o mesmo nome para evitar conflitos no ZIP.
     * O padrão aplicado é: {baseName} ({sequence}){.extension}
     * Exemplo: "documento.pdf" -> "documento (1).pdf", "documento (2).pdf"
     */
    private static void renomeiaArquivosComNomesIguais(List<ProcessoArquivoDTO> arquivos) {
        // Grouping ignores case, so "Doc.pdf" and "DOC.PDF" collide. Nameless files are skipped
        // here and later skipped by compactarArquivo.
        arquivos.stream()
                .filter(a -> a.getNome() != null)
                .collect(Collectors.groupingBy(a -> a.getNome().toUpperCase()))
                .values()
                .forEach(grupo -> {
                    if (grupo.size() <= 1) return;

                    // Every member of a colliding group is renamed, numbered from 1 in ordem
                    // order. For example "doc.pdf" with ordem 1 and "Doc.pdf" with ordem 2 become
                    // "doc (1).pdf" and "Doc (2).pdf".
                    grupo.sort(Comparator.comparing(ProcessoArquivoDTO::getOrdem));
                    int i = 1;
                    for (ProcessoArquivoDTO arquivo : grupo) {
                        String base = FilenameUtils.getBaseName(arquivo.getNome());
                        String ext = FilenameUtils.getExtension(arquivo.getNome());
                        // The dot is added only when an extension exists, so "LEIA" becomes "LEIA
                        // (1)".
                        arquivo.setNome("%s (%d)%s".formatted(base, i++, ext.isEmpty() ? "" : "." + ext));
                    }
                });
    }

    /**
     * Builds the zip into a temporary file and returns it, and the caller must delete it. On an IO
     * or runtime failure the partial file is deleted and the exception is rethrown.
     */
    private File gerarZipProcessoArquivo(ProcessoPK processoPK, ProcessoArquivoZipDTO arquivos) throws IOException {
        log.warn("Iniciando o processo de compactação de arquivos.");
        publicarProgresso(processoPK, "Iniciando");

        // Called through self so the REQUIRES_NEW read transaction applies.
        List<ProcessoArquivoDTO> processoArquivosDTO = self.buscarProcessoArquivosParaZip(arquivos.getArquivos().stream()
                .map(ProcessoArquivoDTO::getIdentificador)
                .toList());

        // Counts the files actually found, which can be fewer than the identifiers requested.
        int total = processoArquivosDTO.size();
        File file = Files.createTempFile("processo-arquivos-", ".zip").toFile();

        // Try-with-resources closes the stream, which writes the zip's central directory before
        // the file is returned.
        try (ZipOutputStream saidaZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            int processados = 0;
            for (ProcessoArquivoDTO arquivoDTO : processoArquivosDTO) {
                // Progress is published before each file, so "Compactando 3/5" means the third
                // file is being worked on.
                publicarProgresso(processoPK, "Compactando %d/%d".formatted(++processados, total));
                compactarArquivo(saidaZip, arquivoDTO);
            }
        } catch (IOException | RuntimeException e) {
            FileUtils.deleteQuietly(file);
            throw e;
        }

        log.debug("Processo de compactação de arquivos concluído");
        return file;
    }

    /**
     * Failures for a single file are logged and swallowed, so that entry is missing but the zip
     * goes on. A blank name skips the file entirely, and a repeated entry name makes putNextEntry
     * throw, which ends in the same catch.
     */
    private void compactarArquivo(ZipOutputStream saidaZip, ProcessoArquivoDTO arquivo) {
        if (StringUtils.isBlank(arquivo.getNome())) {
            log.warn("Arquivo {} sem nome definido. Pulando compactação.", arquivo.getIdentificador());
            return;
        }

        File arquivoFisico = null;
        Path tempPath = null;
        try {
            // Each file gets its own temp path prefixed with its identifier. The finally block
            // deletes both that path and the file the download returns; deleteQuietly ignores
            // null.
            tempPath = Files.createTempFile(String.format("%s-zip-", arquivo.getIdentificador()), null);
            arquivoFisico = arquivoService.downloadArquivoFisico(arquivo.getIdArquivo(), tempPath.toString());

            saidaZip.putNextEntry(new ZipEntry(arquivo.getNome()));
            Files.copy(arquivoFisico.toPath(), saidaZip);
            saidaZip.closeEntry();
        } catch (Exception e) {
            log.warn("Falha ao compactar o arquivo {}: {}", arquivo.getNome(), e.getMessage(), e);
        } finally {
            FileUtils.deleteQuietly(arquivoFisico);
            Optional.ofNullable(tempPath)
                    .map(Path::toFile)
                    .ifPresent(FileUtils::deleteQuietly);
        }
    }

    /**
     * Publica o progresso atual da geração do zip no Redis (ou registra ping no banco se Redis estiver desabilitado).
     * Usa duas categorias distintas:
     * <ul>
     *   <li>{@code CATEGORIA_PROGRESSO} — a última mensagem legível (ex: "Compactando 5/10"), consumida pela UI</li>
     *   <li>{@code CATEGORIA_PING} — timestamp da última atividade, consumido por {@link #isStale} para detectar travamentos</li>
     * </ul>
     * Quando o Redis está desabilitado (fallback), o ping é registrado no banco,
     * usado por {@link #isStale} com tolerância maior ({@value #MINUTOS_STALE_FALLBACK}min).
     *
     * @param pk       identificador do processo em geração
     * @param mensagem mensagem de progresso legível exibida na UI (ex: "Compactando 5/10")
     */
    private void publicarProgresso(ProcessoPK pk, String mensagem) {
        log.trace("Progresso {}: {}", pk, mensagem);
        // Without Redis only the database ping is written, so the UI gets no progress text in that
        // mode.
        if (redisService.isEnabled()) {
            redisService.publish(CATEGORIA_PROGRESSO, chave(pk), mensagem);
            redisService.publish(CATEGORIA_PING, chave(pk), Instant.now());
        } else {
            self.registrarPing(pk);
        }
    }

    private Optional<String> buscarProgresso(ProcessoPK pk) {
        return redisService.retrieve(CATEGORIA_PROGRESSO, chave(pk));
    }

    /**
     * With Redis, a missing ping entry counts as stale. Without Redis, a null last-update time
     * counts as stale, and the limit is 10 minutes instead of 5.
     */
    private boolean isStale(Processo processo) {
        if (redisService.isEnabled()) {
            return redisService.<Instant>retrieve(CATEGORIA_PING, chave(processo.getId()))
                    .map(ultimoToque -> Duration.between(ultimoToque, Instant.now()).toMinutes() >= MINUTOS_STALE_REDIS)
                    .orElse(true);

        } else {
            LocalDateTime ultimaAtualizacao = processo.getZipInfo().getUltimaAtualizacao();
            return ultimaAtualizacao == null || Duration.between(ultimaAtualizacao, LocalDateTime.now()).toMinutes() >= MINUTOS_STALE_FALLBACK;
        }
    }

    /**
     * Key order is entity, type, number, year, which differs from the repository argument order;
     * progress and ping entries must share this format to be found again.
     */
    private String chave(ProcessoPK pk) {
        return String.format("%s-%s-%s-%s",
                pk.getEntidade().getId(), pk.getTipo().getId(), pk.getNumero(), pk.getAno());
    }

    /**
     * Throws RegistroNaoEncontradoException when no process matches the key.
     */
    private Processo buscarProcesso(ProcessoPK processoPK) {
        return processoRepository.findById(processoPK)
                .orElseThrow(() -> new RegistroNaoEncontradoException("Processo não localizado."));
    }

    /**
     * Progress is attached only while PROCESSANDO, and download data only when PROCESSADO with a
     * file id.
     */
    private ProcessoZipStatusDTO toDTO(Processo processo) {
        ZipSituacaoEnum situacao = Optional.ofNullable(processo.getZipInfo().getSituacao()).orElse(ZipSituacaoEnum.PENDENTE);
        ProcessoZipStatusDTO dto = new ProcessoZipStatusDTO();

        dto.setSituacao(situacao);
        dto.setErro(processo.getZipInfo().getErro());
        dto.setIdArquivo(processo.getZipInfo().getArquivo());

        if (situacao == ZipSituacaoEnum.PROCESSANDO) {
            buscarProgresso(processo.getId()).ifPresent(dto::setProgresso);
        }

        if (situacao == ZipSituacaoEnum.PROCESSADO && dto.getIdArquivo() != null) {
            preencherDadosDownload(dto);
        }

        return dto;
    }

    /**
     * Fills in the zip's name and full path from the file service; a null lookup leaves both
     * unset.
     */
    private void preencherDadosDownload(ProcessoZipStatusDTO dto) {
        ArquivoDTO arquivoZip = arquivoService.getArquivoDTO(dto.getIdArquivo());
        if (arquivoZip != null) {
            dto.setNome(arquivoZip.getNome());
            dto.setUrlS3(arquivoZip.getFullPath());
        }
    }
}
