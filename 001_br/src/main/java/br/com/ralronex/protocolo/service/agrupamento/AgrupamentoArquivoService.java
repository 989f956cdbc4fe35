/*
 * Builds one merged PDF for a process from its selected attachments, optionally preceded by a
 * generated cover and followed by a generated process-view report. gerarArquivosFisicos keeps only
 * the files some strategy supports and has each strategy write its file under the base directory.
 * It returns the ordered list of paths. gerarArquivoAgrupado takes such a list, merges it into a
 * randomly named PDF and then stamps a page footer into a fixed-name file in the same directory.
 * The cover and report are produced through the proxied self reference, while the outer method
 * itself runs with transactions suspended.
 */
package br.com.ralronex.protocolo.service.agrupamento;

import br.com.ralronex.core.utils.DateUtils;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.ProcessoPK;
import br.com.ralronex.protocolo.dto.AgrupamentoDTO;
import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.exception.AgrupamentoException;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.service.ProcessoRelatorioService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@RequiredArgsConstructor
public class AgrupamentoArquivoService {

    /**
     * Fixed output name, so every footer pass in the same directory writes to, and replaces, the
     * same final file.
     */
    private static final String ANEXOS_AGRUPADOS_PDF = "anexosAgrupados.pdf";
    private static final String PDF_EXTENSIONS = ".pdf";

    private final ProcessoRelatorioService processoRelatorioService;
    /**
     * Every strategy bean is injected here; when more than one supports a file, the first in this
     * list's order wins.
     */
    private final List<AgrupamentoArquivoStrategy> agrupamentoArquivoStrategies;
    private final ProcessoRepository processoRepository;

    /**
     * The lazy injection lets the bean refer to its own proxy without a circular-construction
     * failure.
     */
    @Autowired
    @Lazy
    private AgrupamentoArquivoService self;

    /**
     * Empty when no strategy accepts the file; callers decide whether that is a skip or an error.
     */
    private Optional<AgrupamentoArquivoStrategy> findStrategy(ProcessoArquivoDTO arquivo) {
        return agrupamentoArquivoStrategies.stream()
                .filter(strategy -> strategy.supports(arquivo))
                .findFirst();
    }

    /**
     * Used as a stream filter, so unsupported files are dropped with a debug log instead of
     * failing the whole grouping.
     */
    private boolean filterArquivosSuportados(ProcessoArquivoDTO arquivo) {
        if (findStrategy(arquivo).isPresent()) {
            return true;
        }

        log.debug("Arquivo {} marcado para agrupamento, porém não será agrupado pois não é PDF ou imagem suportada.",
                getNomeOriginal(arquivo));
        return false;
    }

    /**
     * Falls back in order: a non-blank nome, then a non-blank descricao, then a fixed label; e.g.
     * nome "  " and descricao "Ofício" yields "Ofício".
     */
    private String getNomeOriginal(ProcessoArquivoDTO arquivo) {
        return Optional.ofNullable(arquivo.getNome())
                .filter(StringUtils::isNotBlank)
                .orElseGet(() -> StringUtils.defaultIfBlank(arquivo.getDescricao(), "arquivo sem nome"));
    }

    /**
     * The merged intermediate file gets a random name, so concurrent calls in one directory do not
     * collide at this stage; the returned file is the footer output, not this one.
     */
    public File gerarArquivoAgrupado(List<String> filePathList, String pathDiretorioBase) {
        File mergedFiles = new File(Paths.get(pathDiretorioBase, UUID.randomUUID() + PDF_EXTENSIONS).toString());

        // The stream must be closed before addFooter reopens the file, which is why the footer
        // step sits outside this try block.
        try (FileOutputStream outputStream = new FileOutputStream(mergedFiles)) {
            agruparArquivos(filePathList, outputStream);

        } catch (Exception e) {
            throw new AgrupamentoException("Não foi possível gerar o arquivo agrupado.", e);
        }

        return addFooter(mergedFiles, pathDiretorioBase);
    }

    /**
     * Executa sem transação; a capa e a visualização são geradas por chamadas via {@code self}
     * para que o {@code @Transactional} desses métodos seja aplicado.
     */
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public List<String> gerarArquivosFisicos(ProcessoPK processoPK, AgrupamentoDTO agrupamentoDTO,
            String pathDiretorioBase) {
        // A null attachment list is treated as empty, which then fails with the not-found
        // exception below.
        List<ProcessoArquivoDTO> arquivosParaAgrupar =
                Optional.ofNullable(agrupamentoDTO.getArquivosAgrupamento())
                        .orElseGet(List::of)
                        .stream()
                        .filter(this::filterArquivosSuportados)
                        .toList();

        if (arquivosParaAgrupar.isEmpty()) {
            throw new RegistroNaoEncontradoException("Nenhum arquivo para executar o agrupamento.");
        }

        // Attachments are prepared before the cover or report is generated, so invalid images
        // abort the run before any report work.
        List<AgrupamentoArquivoPreparado> arquivosPreparados =
                prepararArquivosSelecionados(arquivosParaAgrupar, pathDiretorioBase);

        // Output order is cover first, then attachments in their input order, then the procedures
        // report.
        List<String> filePathList = new ArrayList<>();
        // The running total only feeds the size log; it does not limit anything.
        long totalSizeFiles = 0;

        // Boolean.TRUE.equals treats a null flag as false.
        if (Boolean.TRUE.equals(agrupamentoDTO.getAgruparCapa())) {
            AgrupamentoArquivoPreparado capa = self.addCapaProcesso(processoPK, pathDiretorioBase);
            filePathList.add(capa.path());
            totalSizeFiles = logTotalSize(totalSizeFiles, capa.tamanhoArquivo());
        }

        for (AgrupamentoArquivoPreparado arquivoPreparado : arquivosPreparados) {
            filePathList.add(arquivoPreparado.path());
            totalSizeFiles = logTotalSize(totalSizeFiles, arquivoPreparado.tamanhoArquivo());
        }

        if (Boolean.TRUE.equals(agrupamentoDTO.getAgruparTramites())) {
            AgrupamentoArquivoPreparado tramite = self.addTramiteProcesso(processoPK, pathDiretorioBase);
            filePathList.add(tramite.path());
            // The last total is not kept because nothing follows it.
            logTotalSize(totalSizeFiles, tramite.tamanhoArquivo());
        }

        return filePathList;
    }

    /**
     * Duplicate keys reuse the first prepared result, so preparar runs once per key, yet the same
     * path is added again and its pages appear twice in the merge. Invalid files are collected
     * rather than thrown at once, so a single exception lists every bad name once, in first-seen
     * order. Any other exception from a strategy propagates immediately.
     */
    private List<AgrupamentoArquivoPreparado> prepararArquivosSelecionados(
            List<ProcessoArquivoDTO> arquivosParaAgrupar, String pathDiretorioBase) {
        Map<String, AgrupamentoArquivoPreparado> arquivosPreparadosCache = new HashMap<>();
        Map<String, String> imagensInvalidasCache = new HashMap<>();
        List<AgrupamentoArquivoPreparado> arquivosPreparados = new ArrayList<>();
        Set<String> imagensInvalidas = new LinkedHashSet<>();

        for (ProcessoArquivoDTO arquivo : arquivosParaAgrupar) {
            String cacheKey = buildCacheKey(arquivo);

            if (arquivosPreparadosCache.containsKey(cacheKey)) {
                arquivosPreparados.add(arquivosPreparadosCache.get(cacheKey));
                continue;
            }

            // A repeat of a key that already failed is not re-prepared; for example, two entries
            // with idArquivo 7 that are both invalid produce one preparar call and one listed
            // name.
            if (imagensInvalidasCache.containsKey(cacheKey)) {
                imagensInvalidas.add(imagensInvalidasCache.get(cacheKey));
                continue;
            }

            try {
                // Cannot normally be empty here because the input was already filtered, but the
                // check keeps this method correct on its own.
                AgrupamentoArquivoStrategy strategy = findStrategy(arquivo)
                        .orElseThrow(() -> new AgrupamentoException(
                                String.format("Não foi encontrada strategy de agrupamento para o arquivo %s",
                                        getNomeOriginal(arquivo))));

                AgrupamentoArquivoPreparado arquivoPreparado = strategy.preparar(arquivo, pathDiretorioBase);

                arquivosPreparadosCache.put(cacheKey, arquivoPreparado);
                arquivosPreparados.add(arquivoPreparado);
            } catch (AgrupamentoArquivoInvalidoException e) {
                imagensInvalidasCache.put(cacheKey, e.getNomeArquivo());
                imagensInvalidas.add(e.getNomeArquivo());
            }
        }

        if (!imagensInvalidas.isEmpty()) {
            throw new AgrupamentoException(
                    String.format("As seguintes imagens são inválidas para agrupamento: %s.",
                            String.join(", ", imagensInvalidas)));
        }

        return arquivosPreparados;
    }

    /**
     * idArquivo wins when present; otherwise identificador and sequencia are joined, e.g. null id,
     * "ABC" and 2 give "ABC-2", with Locale.ROOT keeping the number format independent of the
     * default locale.
     */
    private String buildCacheKey(ProcessoArquivoDTO arquivo) {
        return Optional.ofNullable(arquivo.getIdArquivo())
                .map(String::valueOf)
                .orElseGet(() -> String.format(Locale.ROOT, "%s-%s",
                        arquivo.getIdentificador(), arquivo.getSequencia()));
    }

    /**
     * Sources are added in list order, which fixes page order; OPTIMIZE_RESOURCES_MODE lets shared
     * resources be merged, and the temp-file-only stream cache keeps merge buffers on disk instead
     * of in heap.
     */
    private void agruparArquivos(List<String> filePathList, FileOutputStream outputStream) {
        PDFMergerUtility merger = new PDFMergerUtility();
        merger.setDocumentMergeMode(PDFMergerUtility.DocumentMergeMode.OPTIMIZE_RESOURCES_MODE);
        merger.setDestinationStream(outputStream);

        try {
            for (String filePath : filePathList) {
                merger.addSource(filePath);
            }
            log.info("[AGRUPAMENTO] - Realizando Merge e Salvando Arquivo.");
            merger.mergeDocuments(IOUtils.createTempFileOnlyStreamCache());
            log.info("[AGRUPAMENTO] - Arquivo Agrupado criado.");
        } catch (IOException e) {
            throw new AgrupamentoException("Erro ao agrupar arquivos.", e);
        }
    }

    /**
     * Copies the stream to pathDiretorioBase/name and returns its path and byte size; the caller
     * still owns and closes the input stream.
     */
    private AgrupamentoArquivoPreparado saveFile(final String originalName, final String name, final InputStream content,
                                                  final String pathDiretorioBase) {
        String path = Paths.get(pathDiretorioBase, name).toString();
        File outputFile = new File(path);

        try {
            FileUtils.copyInputStreamToFile(content, outputFile);
        } catch (IOException e) {
            throw new AgrupamentoException("Falha ao salvar " + originalName, e);
        }

        // A zero-byte result is rejected so an empty report never reaches the merge.
        if (outputFile.length() == 0) {
            throw new AgrupamentoException("Conteúdo da " + originalName + " está vazio.");
        }

        log.info("[AGRUPAMENTO] - Salvando arquivo físico: {} - Tamanho: {}", originalName,
                FileUtils.byteCountToDisplaySize(outputFile.length()));

        return new AgrupamentoArquivoPreparado(path, outputFile.length());
    }

    /**
     * Runs in its own transaction when called through self; a missing process makes
     * findById(...).orElseThrow() raise NoSuchElementException.
     */
    @Transactional
    public AgrupamentoArquivoPreparado addCapaProcesso(ProcessoPK processoPK, String pathDiretorioBase) {
        Processo processo = processoRepository.findById(processoPK).orElseThrow();

        log.info("[AGRUPAMENTO] - Gerando capa do processo para adicionar à mesclagem");

        try (InputStream capaPdfReportInputStream = processoRelatorioService.createCapaPdfReport(processo, true)) {
            return this.saveFile(
                    RelatorioProtocolo.CAPA_PROCESSO.getNome(),
                    UUID.randomUUID() + PDF_EXTENSIONS,
                    capaPdfReportInputStream,
                    pathDiretorioBase);
        } catch (IOException e) {
            throw new AgrupamentoException("Falha ao gerar capa do processo para agrupamento.", e);
        }
    }

    /**
     * Same flow as the cover, but saves the process-view report; it is appended after all
     * attachments.
     */
    @Transactional
    public AgrupamentoArquivoPreparado addTramiteProcesso(ProcessoPK processoPK, String pathDiretorioBase) {
        Processo processo = processoRepository.findById(processoPK).orElseThrow();

        log.info("[AGRUPAMENTO] - Gerando relatório de agrupamento de tramites para adicionar à mesclagem");

        try (InputStream visualizacaoPdfReportInputStream = processoRelatorioService.createVisualizacaoPdfReport(processo)) {
            return this.saveFile(
                    RelatorioProtocolo.VISUALIZACAO_PROCESSO.getNome(),
                    UUID.randomUUID() + PDF_EXTENSIONS,
                    visualizacaoPdfReportInputStream,
                    pathDiretorioBase);
        } catch (IOException e) {
            throw new AgrupamentoException("Falha ao gerar visualização do processo para agrupamento.", e);
        }
    }

    /**
     * Returns the updated total so callers can chain it; the value is logged in human-readable
     * units.
     */
    private long logTotalSize(long totalSizeAtual, long tamanhoArquivo) {
        long novoTotal = totalSizeAtual + tamanhoArquivo;
        log.info("[AGRUPAMENTO] - Tamanho Total: {}", FileUtils.byteCountToDisplaySize(novoTotal));
        return novoTotal;
    }

    /**
     * Loads the merged file and appends text to each page in APPEND mode with a reset graphics
     * context, so earlier page transforms do not move the footer. The result is then saved under
     * the fixed final name.
     */
    private File addFooter(File file, String pathDiretorioBase) {
        log.info("[AGRUPAMENTO] - Adicionando footer ao documento");

        try (PDDocument document = Loader.loadPDF(file)) {
            for (int counter = 0; document.getNumberOfPages() > counter; counter++) {
                try (PDPageContentStream contentStream = new PDPageContentStream(
                        document,
                        document.getPage(counter),
                        PDPageContentStream.AppendMode.APPEND,
                        true,
                        true)) {
                    contentStream.beginText();
                    contentStream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 8);

                    // The crop box is used rather than the media box, so the footer lands inside
                    // the visible area.
                    PDRectangle pageSize = document.getPage(counter).getCropBox();

                    // Offset 24 pt right and 4 pt up from the crop box's lower-left corner, in 8
                    // pt Helvetica.
                    float x = pageSize.getLowerLeftX() + 24;
                    float y = pageSize.getLowerLeftY() + 4;
                    contentStream.newLineAtOffset(x, y);

                    // For page index 2 of a 10-page document, this gives "Processo Agrupado -
                    // Página 3 / 10 - Gerado em" followed by today's date in DateUtils' format.
                    String text = MessageFormat.format(
                            "Processo Agrupado - Página {0} / {1} - Gerado em {2}",
                            counter + 1,
                            document.getNumberOfPages(),
                            DateUtils.formatDateBr(LocalDate.now()));
                    contentStream.showText(text);
                    contentStream.endText();
                }
            }

            // The footer is written to a new file; the merged intermediate file is left unchanged.
            File finalFile = new File(Paths.get(pathDiretorioBase, ANEXOS_AGRUPADOS_PDF).toString());
            document.save(finalFile);

            return finalFile;
        } catch (IOException e) {
            throw new AgrupamentoException("Não foi possível gerar o footer do arquivo agrupado.", e);
        }
    }

}
