/*
 * Builds PDF streams for a process's receipt, request form, cover, view and routing slip. Each
 * public method puts named datasets, supplied as lambdas over ProcessoRepository, into a
 * ReportDatasource with a parameter source, picks a report file through a ReportFileResolver, and
 * exports with EloReportFactory: Crystal for all but the view, which uses Jasper. Most datasources
 * are built with ReportDatasourceWithTimezone using the zone that getZoneId reads from the request
 * header. For the request form and cover, a template attached to the process type is downloaded to
 * a temporary file, which is deleted in a finally block once export ends.
 */
package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.service.ReportResolverService;
import br.com.ralronex.adm.timezone.ReportDatasourceWithTimezone;
import br.com.ralronex.adm.timezone.TimezoneHeaderUtils;
import br.com.ralronex.fluent.ReportDatasource;
import br.com.ralronex.fluent.dataset.Dataset;
import br.com.ralronex.fluent.dataset.SimpleDataset;
import br.com.ralronex.fluent.param.Param;
import br.com.ralronex.protocolo.domain.ParametroEnum;
import br.com.ralronex.protocolo.domain.Processo;
import br.com.ralronex.protocolo.domain.TipoProcesso;
import br.com.ralronex.protocolo.domain.Tramite;
import br.com.ralronex.protocolo.dto.params.PesquisaProcessoParams;
import br.com.ralronex.protocolo.enums.TipoPapeletaProcessoEnum;
import br.com.ralronex.protocolo.report.RelatorioProtocolo;
import br.com.ralronex.protocolo.report.datasetrecord.PapeletaDatasetRecord;
import br.com.ralronex.protocolo.report.function.TramiteToPapeletaDatasetRecord;
import br.com.ralronex.protocolo.report.loader.CabecalhoParamLoader;
import br.com.ralronex.protocolo.report.loader.CapaProcessoParamLoader;
import br.com.ralronex.protocolo.report.loader.ComprovanteProcessoParamLoader;
import br.com.ralronex.protocolo.report.loader.RequerimentoProcessoParamLoader;
import br.com.ralronex.protocolo.report.resolver.ParametroReportResolver;
import br.com.ralronex.protocolo.repository.ProcessoRepository;
import br.com.ralronex.protocolo.repository.TipoProcessoRepository;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.report.EloReportFactory;
import br.com.ralronex.report.exception.EloReportBaseException;
import br.com.ralronex.report.file.ReportFileResolver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class ProcessoRelatorioService {
    /**
     * Dataset names used as keys in the datasource builders' add calls, so they name the datasets
     * handed to the report templates.
     */
    public static final String DATASET_CABECALHO = "Cabeçalho";
    public static final String DATASET_COMPROVANTE_PROCESSO = "ComprovanteProcessoGeral";
    public static final String DATASET_CAPA_PROCESSO_GERAL = "CapaProcessoGeral";
    public static final String DATASET_CAPA_PROCESSO_COMPRA = "CapaProcessoCompra";
    public static final String DATASET_REQUERIMENTO = "Requerimento";
    public static final String DATASET_PAPELETA = "Papeleta";
    public static final String DATASET_PROTOCOLO_ARQUIVOS = "ProtocoloArquivos";
    public static final String DATASET_PROCESSO_INTERESSADO = "ProcessoInteressado";
    private final ProcessoRepository processoRepository;
    private final ComprovanteProcessoParamLoader comprovanteProcessoParamLoader;
    private final CapaProcessoParamLoader capaProcessoParamLoader;
    private final ParametroReportResolver parametroRelatorioResolver;
    private final CabecalhoParamLoader cabecalhoLoader;
    private final TipoProcessoRepository tipoProcessoRepository;
    private final ObjectMapper objectMapper;
    private final ParametroService parametroService;
    private final ReportResolverService reportResolverService;
    private final ArquivoService arquivoService;

    public ProcessoRelatorioService(ProcessoRepository processoRepository, ComprovanteProcessoParamLoader comprovanteProcessoParamLoader,
                                    CapaProcessoParamLoader capaProcessoaParamLoader,
                                    ParametroReportResolver parametroRelatorioResolver, CabecalhoParamLoader cabecalhoLoader,
                                    TipoProcessoRepository tipoProcessoRepository, ObjectMapper objectMapper,
                                    ParametroService parametroService, ReportResolverService reportResolverService,
                                    ArquivoService arquivoService) {
        this.processoRepository = processoRepository;
        this.comprovanteProcessoParamLoader = comprovanteProcessoParamLoader;
        this.capaProcessoParamLoader = capaProcessoaParamLoader;
        this.parametroRelatorioResolver = parametroRelatorioResolver;
        this.cabecalhoLoader = cabecalhoLoader;
        this.tipoProcessoRepository = tipoProcessoRepository;
        this.objectMapper = objectMapper;
        this.parametroService = parametroService;
        this.reportResolverService = reportResolverService;
        this.arquivoService = arquivoService;
    }

    /**
     * The flag is read once, before the builder. The receipt data is asked to show the password
     * when the flag is true or the subject is not internal. For example, flag false and an
     * internal subject give false, while flag false and a non-internal subject give true. The
     * report file comes from the COMPROVANTE_PROCESSO parameter, falling back to the default
     * receipt template.
     */
    public InputStream createComprovantePdfReport(Processo processo) {
        Boolean exibirSenhaAssuntoInterno = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_SENHA_INTERNET_IMPRESSAO_CAPA_COMPROVANTE_ASSUNTO_INTERNO.getCodigo());

        // Datasets are passed as lambdas, so each repository query runs only when the datasource
        // invokes it, not while the builder is assembled.
        ReportDatasource datasource = ReportDatasourceWithTimezone.builder(getZoneId())
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(processo.getId().getEntidade().getId(), processo.getId().getAno()))
                .add(DATASET_COMPROVANTE_PROCESSO, () -> processoRepository.getComprovanteProcesso(processo, exibirSenhaAssuntoInterno || !processo.getAssunto().getAssuntoInterno()))
                .add(DATASET_PROTOCOLO_ARQUIVOS, () -> processoRepository.getProcessosArquivosDataSetRecord(processo))
                .add(DATASET_PROCESSO_INTERESSADO, () -> processoRepository.getProcessoInteressadoDatasetRecord(processo))
                .params(comprovanteProcessoParamLoader)
                .build();

        return EloReportFactory.crystal()
                .reportFile(reportResolverService.fromParam(ParametroEnum.COMPROVANTE_PROCESSO, RelatorioProtocolo.COMPROVANTE_PROCESSO.getDefaultRpt()))
                .setReportDatasource(datasource)
                .build()
                .exportToPdfStream();
    }

    /**
     * Finds the process by the composite key of year, type, number and entity taken from the
     * search params, then picks the template inside the resolver lambda. The lambda downloads the
     * file attached to the process type when there is one. Otherwise it resolves the requested
     * model name, or the default template, through ParametroReportResolver.
     */
    public InputStream createRequerimentoPdfReport(PesquisaProcessoParams params) {
        Processo processo = processoRepository
                .findOneByIdAnoAndIdTipoIdAndIdNumeroAndIdEntidadeId(params.getAno(), params.getTipo(), params.getNumero(), params.getEntidade());

        ReportDatasource datasource = ReportDatasourceWithTimezone.builder(getZoneId())
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(processo.getId().getEntidade().getId(), processo.getId().getAno()))
                .add(DATASET_REQUERIMENTO, () -> processoRepository.getRequerimentoProcesso(processo))
                .params(new RequerimentoProcessoParamLoader(processo))
                .build();

        TipoProcesso tipoProcesso = tipoProcessoRepository.findOne(processo.getId().getTipo().getId());

        // Usa o modelo enviado no tipo de processo, se houver; senão o modelo informado ou o padrão
        final List<File> temporarios = new ArrayList<>();
        ReportFileResolver reportFile = () -> {
            if (Objects.nonNull(tipoProcesso.getRequerimentoArquivoId())) {
                try {
                    // The temporary file is registered before the download starts, so it is also
                    // deleted when the download or the export fails.
                    String tempPath = Files.createTempFile("requerimento-", ".rpt").toAbsolutePath().toString();
                    temporarios.add(new File(tempPath));
                    return arquivoService.downloadArquivoFisico(tipoProcesso.getRequerimentoArquivoId(), tempPath);
                } catch (IOException e) {
                    // A failure creating the temporary file is rethrown as EloReportBaseException,
                    // with the IOException as its cause.
                    throw new EloReportBaseException("Ocorreu um erro no processamento relatório.", e);
                }
            } else {
                // A blank or whitespace-only model is turned into null by trimToNull and so falls
                // back to the default. For example, "  " gives the default template, while " X.rpt
                // " gives "X.rpt".
                String rptName = Optional
                        .ofNullable(StringUtils.trimToNull(params.getModelo()))
                        .orElse(RelatorioProtocolo.REQUERIMENTO_PROCESSO.getDefaultRpt());

                return parametroRelatorioResolver
                        .resolveFromRelatorio(rptName)
                        .resolve();
            }
        };

        try {
            return EloReportFactory.crystal()
                    .reportFile(reportFile)
                    .setReportDatasource(datasource)
                    .build()
                    .exportToPdfStream();
        } finally {
            // Runs whether export returns or throws, and the boolean result of each delete is
            // ignored.
            temporarios.forEach(File::delete);
        }
    }

    /**
     * The dataset name depends on whether the process type is a purchase process. When agrupamento
     * is true, both the attached file id and the configured path switch to their grouping
     * variants. For example, agrupamento true with no grouping file id resolves the grouping path,
     * never the regular cover file or path. Report file handling and cleanup otherwise follow the
     * request-form method.
     */
    public InputStream createCapaPdfReport(Processo processo, boolean agrupamento) {
        final String datasetCapaProcesso = getDatasetCapaProcesso(processo);

        Boolean exibirSenhaAssuntoInterno = parametroService.getParamValueAsBoolean(ParametroEnum.EXIBE_SENHA_INTERNET_IMPRESSAO_CAPA_COMPROVANTE_ASSUNTO_INTERNO.getCodigo());
        // Shares the same show-password rule as the receipt: the password is shown when the flag
        // is true or the subject is not internal.
        TipoProcesso tipoProcesso = tipoProcessoRepository.findOne(processo.getId().getTipo().getId());
        // Usa o modelo de capa enviado no tipo de processo, se houver; senão o caminho configurado
        final List<File> temporarios = new ArrayList<>();
        ReportFileResolver reportFile = () -> {

            Long arquivoId = tipoProcesso.getCapaArquivoId();
            String caminhoCapa = tipoProcesso.getCaminhoCapa();
            if (agrupamento) {
                arquivoId = tipoProcesso.getCapaAgrupamentoArquivoId();
                caminhoCapa = tipoProcesso.getCaminhoCapaAgrupamentoArquivo();
            }

            if (Objects.nonNull(arquivoId)) {
                try {
                    String tempPath = Files.createTempFile("capa-", ".rpt").toAbsolutePath().toString();
                    temporarios.add(new File(tempPath));
                    return arquivoService.downloadArquivoFisico(arquivoId, tempPath);
                } catch (IOException e) {
                    throw new EloReportBaseException("Ocorreu um erro no processamento relatório.", e);
                }
            } else {
                return parametroRelatorioResolver
                        .resolveFromRelatorio(caminhoCapa)
                        .resolve();
            }
        };


        // The cover dataset is registered under the name chosen above, and that same name is
        // passed to the param loader's beforeLoad, so the two stay in step.
        ReportDatasource datasource = ReportDatasourceWithTimezone.builder(getZoneId())
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(processo.getId().getEntidade().getId(), processo.getId().getAno()))
                .add(datasetCapaProcesso, () -> processoRepository.getCapaProcesso(processo, exibirSenhaAssuntoInterno || !processo.getAssunto().getAssuntoInterno()))
                .add(DATASET_PROTOCOLO_ARQUIVOS, () -> processoRepository.getProcessosArquivosDataSetRecord(processo))
                .add(DATASET_PROCESSO_INTERESSADO, () -> processoRepository.getProcessoInteressadoDatasetRecord(processo))
                .params(capaProcessoParamLoader.beforeLoad(datasetCapaProcesso))
                .build();

        try {
            return EloReportFactory
                    .crystal()
                    .reportFile(reportFile)
                    .setReportDatasource(datasource)
                    .build()
                    .exportToPdfStream();
        } finally {
            temporarios.forEach(File::delete);
        }
    }

    /**
     * Unlike the other reports, this uses a plain ReportDatasource with no time zone, one dataset
     * keyed "main", header parameters from CabecalhoParamLoader, and the injected ObjectMapper on
     * the Jasper factory.
     */
    public InputStream createVisualizacaoPdfReport(Processo processo) {
        ReportDatasource datasource = ReportDatasource.builder()
                .add("main", () -> processoRepository.getVisualizacaoProcesso(processo))
                .params(cabecalhoLoader)
                .build();

        return EloReportFactory
                .jasper()
                .reportFile(() -> parametroRelatorioResolver.resolveFromRelatorio(RelatorioProtocolo.VISUALIZACAO_PROCESSO))
                .setReportDatasource(datasource)
                .setObjectMapper(objectMapper)
                .build()
                .exportToPdfStream();
    }

    /**
     * Orders the routing steps by their sequence in the batch, maps each one to a
     * PapeletaDatasetRecord, and wraps the list in a dataset up front, so the dataset lambda just
     * returns it. The header uses the given entity and fiscal year rather than values taken from
     * the routing steps. "nomeresponsavel" is always sent as an empty string.
     */
    public InputStream createPapeletaPdfReport(List<Tramite> tramites, TipoPapeletaProcessoEnum tipo, Long entidade, Long exercicio) {
        List<PapeletaDatasetRecord> records = new ArrayList<>();
        final List<Tramite> tramitesOrdenados = Tramite.ordenarTramitesPorSequenciaNoLote(tramites);
        for (Tramite tramite : tramitesOrdenados) {
            PapeletaDatasetRecord papeletaRecord = new TramiteToPapeletaDatasetRecord().apply(tramite);
            records.add(papeletaRecord);
        }
        Dataset<PapeletaDatasetRecord> papeletaDataset = SimpleDataset.of(records, PapeletaDatasetRecord.class);

        ReportDatasource datasource = ReportDatasourceWithTimezone.builder(getZoneId())
                .add(DATASET_CABECALHO, () -> processoRepository.getCabecalhoEntidade(entidade, exercicio))
                .add(DATASET_PAPELETA, () -> papeletaDataset)
                .param(Param.of("nomeresponsavel", ""))
                .build();

        return EloReportFactory
                .crystal()
                .reportFile(() -> {
                    // The parameter-based template is resolved first. For the LOTE type it is then
                    // replaced by the batch template, so that first resolution also runs for
                    // batches.
                    File dataSourceReportFile = reportResolverService.fromParam(ParametroEnum.CAMINHO_PAPELETA, RelatorioProtocolo.PAPELETA_PROCESSO.getDefaultRpt()).resolve();
                    if (TipoPapeletaProcessoEnum.LOTE.equals(tipo)) {
                        dataSourceReportFile = parametroRelatorioResolver.resolveFromRelatorio(RelatorioProtocolo.PAPELETA_PROCESSO_LOTE);
                    }
                    return dataSourceReportFile;
                })
                .setReportDatasource(datasource)
                .build()
                .exportToPdfStream();
    }

    /**
     * Purchase-process types get the purchase cover dataset name, and every other type gets the
     * general one.
     */
    private String getDatasetCapaProcesso(Processo processo) {
        if (processo.getId().getTipo().isProcessoCompras()) {
            return DATASET_CAPA_PROCESSO_COMPRA;
        } else {
            return DATASET_CAPA_PROCESSO_GERAL;
        }
    }

    /**
     * An empty Optional from the header lookup becomes null, which is what the builders receive
     * when the request carries no zone.
     */
    private ZoneId getZoneId() {
        return TimezoneHeaderUtils.getZoneId().orElse(null);
    }
}
