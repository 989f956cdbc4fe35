package br.com.ralronex.protocolo.service;

import br.com.ralronex.adm.domain.dto.OfficeDTO;
import br.com.ralronex.adm.enums.MimeTypeEnum;
import br.com.ralronex.adm.exception.CriacaoNaoPermitidaException;
import br.com.ralronex.adm.modelodados.enums.TipoModeloEnum;
import br.com.ralronex.adm.modelodados.exception.ModeloDadosException;
import br.com.ralronex.adm.utils.ByteMultipartFile;
import br.com.ralronex.adm.utils.LibreOfficeUtils;
import br.com.ralronex.adm.utils.WordOfficeUtils;
import br.com.ralronex.core.exception.EloValidationException;
import br.com.ralronex.core.metamodel.MetaModelField;
import br.com.ralronex.core.service.support.ReadOnlyService;
import br.com.ralronex.core.utils.FileUtils;
import br.com.ralronex.core.web.request.ContextHolder;
import br.com.ralronex.protocolo.domain.ModeloAssunto;
import br.com.ralronex.protocolo.domain.ModeloDados;
import br.com.ralronex.protocolo.domain.ModeloDadosArquivo;
import br.com.ralronex.protocolo.domain.SqlModelo;
import br.com.ralronex.protocolo.domain.VariavelSqlModelo;
import br.com.ralronex.protocolo.dto.ModeloDadosResultDTO;
import br.com.ralronex.protocolo.dto.ModeloParamsDTO;
import br.com.ralronex.protocolo.enums.TipoVariavel;
import br.com.ralronex.protocolo.exception.RegistroNaoEncontradoException;
import br.com.ralronex.protocolo.repository.ModeloDadosArquivoRepository;
import br.com.ralronex.protocolo.repository.ModeloDadosRepository;
import br.com.ralronex.protocolo.repository.VariavelSqlModeloRepository;
import br.com.ralronex.protocolo.service.arquivo.ArquivoService;
import br.com.ralronex.protocolo.web.request.RequestHeaderHelper;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;
import br.com.ralronex.unico.client.dto.EloArquivoDTO;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Generated;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;
import org.thymeleaf.ITemplateEngine;
import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.spring5.SpringTemplateEngine;
import org.thymeleaf.templatemode.TemplateMode;
import org.thymeleaf.templateresolver.StringTemplateResolver;

@Service
public class ModeloDadosService extends ReadOnlyService<ModeloDados, Long> {

    @Generated
    private static final Logger log = LoggerFactory.getLogger(ModeloDadosService.class);

    private static final String REGEX_VARIABLES_GROUP = "variable";
    private static final String REGEX_VARIABLES = "\\[\\[(?<" + REGEX_VARIABLES_GROUP + ">[a-zA-Z0-9.]*)\\]\\]";

    private static final String REGEX_TABLES_GROUP = "table";
    private static final String REGEX_TABLES = "\\[\\[(?<" + REGEX_TABLES_GROUP + ">tabela_[a-zA-Z0-9]*)\\]\\]";

    private final ArquivoService arquivoService;
    private final ModeloDadosArquivoRepository modeloDadosArquivoRepository;
    private final VariavelSqlModeloRepository variavelSqlModeloRepository;
    private final NamedParameterJdbcTemplate jdbcTemplate;

    public ModeloDadosService(ArquivoService arquivoService,
                              ModeloDadosArquivoRepository modeloDadosArquivoRepository,
                              VariavelSqlModeloRepository variavelSqlModeloRepository,
                              NamedParameterJdbcTemplate jdbcTemplate) {
        this.arquivoService = arquivoService;
        this.modeloDadosArquivoRepository = modeloDadosArquivoRepository;
        this.variavelSqlModeloRepository = variavelSqlModeloRepository;
        this.jdbcTemplate = jdbcTemplate;
    }


    @Override
    public ModeloDadosRepository getRepository() {
        return (ModeloDadosRepository) super.getRepository();
    }

    public String processarModeloDados(ModeloParamsDTO params) {
        final List<ModeloDadosArquivo> modeloDadosArquivos = modeloDadosArquivoRepository.findAllByModeloId(params.getModeloDados().getId()).stream()
                .sorted(Comparator.comparing((ModeloDadosArquivo m) -> m.getAudit().getDataCriacao()).reversed())
                .collect(Collectors.toList());
        if (modeloDadosArquivos.isEmpty()) {
            throw new EloValidationException("Não foi possível processar o modelo. Motivo: Arquivos do Modelo não encontrados ou inválidos.");
        }

        final Optional<EloArquivoDTO> arquivoContentByEntityArquivo = arquivoService.downloadArquivo(modeloDadosArquivos.get(0).getIdArquivo());
        if (arquivoContentByEntityArquivo.isEmpty()) {
            throw new EloValidationException("Não foi possível processar o modelo. Motivo: Arquivo não encontrado.");
        }

        final ModeloDadosResultDTO dados = this.loadDataFromSql(params);

        String htmlModelo = new String(arquivoContentByEntityArquivo.get().getContent().getBinary(), 	Charset.defaultCharset());
        Map<TipoVariavel, Set<String>> variaveisModelo = getVariaveisModelo(htmlModelo);
        final String htmlVariaveisThymeleaf = getHtmlModeloSubstituindoSnippets(variaveisModelo, htmlModelo, dados);

        Context context = new Context();
        context.setVariable("data", dados.getData());
        context.setVariable("metadata", dados.getMetadata());
        final ITemplateEngine templateEngine = createTemplateEngine();
        try {
            return templateEngine.process(htmlVariaveisThymeleaf, context);
        } catch (Exception e) {
            throw new ModeloDadosException(e.getMessage());
        }
    }

    private String getHtmlModeloSubstituindoSnippets(Map<TipoVariavel, Set<String>> variaveisModelo, String template, ModeloDadosResultDTO dados) {
        String snippetTabela = FileUtils.readResourceAsString("templates/snippets/tabela.html");
        String snippetPrimitivo = FileUtils.readResourceAsString("templates/snippets/primitivo.html");
        String novoTemplate = template;
        for (Map.Entry<TipoVariavel, Set<String>> entry : variaveisModelo.entrySet()) {
            boolean isTabela = entry.getKey() == TipoVariavel.TABELA;
            for (String variavel : entry.getValue()) {
                String snippet = "";
                if (isTabela) {
                    snippet = snippetTabela.replace("itens",variavel.substring(variavel.lastIndexOf('[') + 1, variavel.indexOf(']')));
                } else {
                    String variavelSemMarcador = variavel.replaceAll("\\[\\[","#{").replaceAll("\\]\\]","}");
                    if (variavelSemMarcador.indexOf(".") < 0) {
                        continue;
                    }
                    String variavelSomentePrimitivos = variavelSemMarcador.substring(variavelSemMarcador.lastIndexOf(".") + 1 , variavelSemMarcador.length() - 1);
                    String nomeDataset = variavelSemMarcador.substring(2, variavelSemMarcador.indexOf("."));

                    if(dados.getData().get(nomeDataset) != null && !dados.getData().get(nomeDataset).isEmpty()) {
                        snippet = snippetPrimitivo.replace("PROPERTY", variavelSomentePrimitivos.toUpperCase());
                        snippet = snippet.replace("DATASET", nomeDataset);
                    }
                }
                if(StringUtils.hasText(snippet)) {
                    novoTemplate = novoTemplate.replace(variavel, snippet);
                }
            }
        }
        return novoTemplate;
    }

    private Map<TipoVariavel, Set<String>> getVariaveisModelo(String modelo) {
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        Map<TipoVariavel, Set<String>> result = new HashMap<>();
        result.put(TipoVariavel.PRIMITIVO, findRegexOccurrences(REGEX_VARIABLES, modelo));
        result.put(TipoVariavel.TABELA, findRegexOccurrences(REGEX_TABLES, modelo));

        stopWatch.stop();
        log.info("Tempo leitura variáveis: {}s", stopWatch.getTotalTimeSeconds());

        return result;
    }

    private List<SqlModelo> getSqlModelos(ModeloDados modeloDados) {
        final List<VariavelSqlModelo> variaveis = variavelSqlModeloRepository.findAllByModeloId(modeloDados.getId());
        return variaveis.stream()
                .map(VariavelSqlModelo::getSqlModelo)
                .collect(Collectors.toList());
    }

    private ModeloDadosResultDTO loadDataFromSql(ModeloParamsDTO params) {
        final ModeloDadosResultDTO result = new ModeloDadosResultDTO();

        final List<SqlModelo> sqls = this.getSqlModelos(params.getModeloDados());
        for (SqlModelo sql : sqls) {
            String scriptSql = new String(sql.getScript().getBytes(),  Charset.defaultCharset());
            final Map<String, Object> paramsMap = new HashMap<>();
            final Boolean containsSqlKey = params.getParamValues().stream().anyMatch(map -> map.containsKey(sql.getIdentificador()));
            if (Boolean.TRUE.equals(containsSqlKey)) {
                // Procura pelo SQL correspondente à tabela passado no body
                // Isso é feito para eliminar parâmetros enviados porém que o respectivo SQL da tabela não utiliza
                List<Map<String, Object>> sqlParams = params.getParamValues()
                        .stream()
                        .map(stringMap -> stringMap.get(sql.getIdentificador()))
                        .filter(Objects::nonNull)
                        .collect(Collectors.toList());
                for (Map<String, Object> paramsVal : sqlParams) {
                    paramsMap.putAll(paramsVal);
                }
            }
            SqlRowSet sqlResults = jdbcTemplate.queryForRowSet(scriptSql, paramsMap);

            Stream<String> columnNames = Stream.of(sqlResults.getMetaData().getColumnNames());
            result.getMetadata().put(sql.getIdentificador(), columnNames.map(column -> {
                MetaModelField field = new MetaModelField();
                field.setFieldName(column.toUpperCase());
                field.setCaption(column);
                return field;
            }).collect(Collectors.toList()));

            List<Map<String, Object>> arrayMaps = new ArrayList<>();

            while(sqlResults.next()) {
                final Map<String, Object> values = new LinkedHashMap<>();
                for(final MetaModelField metaModelField : result.getMetadata().get(sql.getIdentificador())) {
                    final String value = sqlResults.getString(metaModelField.getFieldName());
                    values.put(metaModelField.getFieldName().toUpperCase(), value);
                }
                arrayMaps.add(values);
            }
            result.getData().put(sql.getIdentificador(), arrayMaps);
        }

        return result;
    }

    private Set<String> findRegexOccurrences(String regex, String content) {
        Set<String> result = new HashSet<>();
        final Matcher matcher = Pattern.compile(regex)
                .matcher(content);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    private ITemplateEngine createTemplateEngine() {
        final StringTemplateResolver templateResolver = new StringTemplateResolver();
        templateResolver.setTemplateMode(TemplateMode.HTML);

        TemplateEngine engine = new SpringTemplateEngine();
        engine.setTemplateResolver(templateResolver);
        return (ITemplateEngine)engine;
    }

    @Override
    public ModeloDados findOne(Long id) {
        final ModeloDados modelo = this.getRepository().findById(id)
                .orElseThrow(() -> new RegistroNaoEncontradoException(ModeloDados.class));
        List<ModeloDadosArquivo> modeloDadosArquivos = modeloDadosArquivoRepository.findAllByModeloId(modelo.getId()).stream()
                .sorted(Comparator.comparing((ModeloDadosArquivo m) -> m.getAudit().getDataCriacao()).reversed())
                .collect(Collectors.toList());

        if(!modeloDadosArquivos.isEmpty()){
            ModeloDadosArquivo modeloDadosArquivo = modeloDadosArquivos.stream().findFirst().get();
            Optional<EloArquivoDTO> arquivoContentByEntityArquivo = arquivoService.downloadArquivo(modeloDadosArquivo.getIdArquivo());

            if (arquivoContentByEntityArquivo.isEmpty()) {
                throw new EloValidationException("Não foi possível processar o modelo. Motivo: Arquivo não encontrado.");
            }

            modelo.setTemplateHtml(new String(arquivoContentByEntityArquivo.get().getContent().getBinary(),	Charset.defaultCharset()));
            modelo.setArquivoNome(arquivoContentByEntityArquivo.get().getNome());
            modelo.setArquivoIdentificador(modeloDadosArquivo.getIdentificador());
            modelo.setArquivoFullPath(arquivoService.getFullPath(modeloDadosArquivo.getIdArquivo()));
        }
        return modelo;
    }

    @Transactional
    public ModeloDados saveOrUpdate(ModeloDados modeloDados, Authentication auth) {

        modeloDados.setEntidade(RequestHeaderHelper.getEntidadeLogada());
        modeloDados.setExercicio(ContextHolder.getHeaderValueExercicio().longValue());

        // Vincula os assuntos e SQLs ao modelo antes de salvar
        modeloDados.getAssuntos().forEach(ma -> ma.setModelo(modeloDados));
        modeloDados.getSqls().forEach(sql -> sql.setModelo(modeloDados));
        ModeloDados modeloSaved = getRepository().saveAndFlush(modeloDados);

        if(!StringUtils.isEmpty(modeloDados.getTemplateHtml())) {
            var byteMultipartFile = new ByteMultipartFile(
                    modeloDados.getTemplateHtml().getBytes(StandardCharsets.UTF_8),
                    MediaType.TEXT_HTML_VALUE,
                    modeloSaved.getNome());
            Long idArquivo = arquivoService.addArquivo(byteMultipartFile).getId();
            saveNewModeloDadosArquivo(modeloSaved, idArquivo, auth.getName());
        }

        return modeloSaved;
    }

    @Transactional
    public void delete(final Long id) {
        final ModeloDados modeloDados = getRepository().findById(id)
                .orElseThrow(() -> new RegistroNaoEncontradoException(ModeloDados.class));
        final List<ModeloDadosArquivo> modeloDadosArquivos = modeloDadosArquivoRepository.findAllByModeloId(modeloDados.getId());
        modeloDadosArquivoRepository.deleteAll(modeloDadosArquivos);
        getRepository().delete(modeloDados);
    }

    private void saveNewModeloDadosArquivo(ModeloDados modeloSaved, Long idArquivo, String userAuth) {
        final List<ModeloDadosArquivo> modeloDadosArquivos = modeloDadosArquivoRepository.findAllByModeloId(modeloSaved.getId());
        modeloDadosArquivoRepository.deleteAll(modeloDadosArquivos);

        ModeloDadosArquivo modeloDadosArquivo = new ModeloDadosArquivo();
        modeloDadosArquivo.setIdArquivo(idArquivo);
        modeloDadosArquivo.setDescricao(modeloSaved.getNome());
        modeloDadosArquivo.setNome(modeloSaved.getNome());
        modeloDadosArquivo.setUsuario(userAuth);
        modeloDadosArquivo.setIdentificador(UUID.randomUUID().toString());
        modeloDadosArquivo.setModelo(modeloSaved);
        modeloDadosArquivoRepository.save(modeloDadosArquivo);
    }

    @Transactional
    public ModeloDados clone(Long id, String nomeModelo) {

        final ModeloDados novoModeloDados = new ModeloDados();
        //Copia os parametros do modelo original
        final ModeloDados origemModeloDados = this.getRepository().findById(id).orElseThrow(() -> new RegistroNaoEncontradoException(ModeloDados.class));
        BeanUtils.copyProperties(origemModeloDados, novoModeloDados, "id", "nome", "sqls", "assuntos");
        //copia os assuntos para o novo modelo
        List<ModeloAssunto> assuntos = origemModeloDados.getAssuntos().stream().map(origemAssunto -> {
            final ModeloAssunto novoAssunto = new ModeloAssunto();
            BeanUtils.copyProperties(origemAssunto, novoAssunto, "id", "modelo");
            novoAssunto.setModelo(novoModeloDados);
            return novoAssunto;
        }).collect(Collectors.toList());
        //copia os SQLs para o novo modelo
        List<VariavelSqlModelo> sqls = origemModeloDados.getSqls().stream().map(origemSql -> {
            final VariavelSqlModelo novoSql = new VariavelSqlModelo();
            BeanUtils.copyProperties(origemSql, novoSql, "id", "modelo");
            novoSql.setModelo(novoModeloDados);
            return novoSql;
        }).collect(Collectors.toList());

        //Salva os assuntos, SQLs e demais parametros do novo modelo
        novoModeloDados.setNome(nomeModelo);
        novoModeloDados.getAssuntos().addAll(assuntos);
        novoModeloDados.getSqls().addAll(sqls);
        getRepository().saveAndFlush(novoModeloDados);

        //Copia o arquivo HTML e salva o arquivo para o novo modelo
        List <ModeloDadosArquivo> arquivos = modeloDadosArquivoRepository.findAllByModeloId(id).stream()
                .sorted(Comparator.comparing((ModeloDadosArquivo m) -> m.getAudit().getDataCriacao()).reversed())
                .collect(Collectors.toList());
        if (arquivos.isEmpty()) {
            return novoModeloDados;
        }
        final EloArquivoDTO arquivoContentByEntityArquivo = arquivoService.downloadArquivo(arquivos.get(0).getIdArquivo())
                .orElseThrow(() -> new RegistroNaoEncontradoException(EloArquivoDTO.class));

        String htmlModelo = new String(arquivoContentByEntityArquivo.getContent().getBinary(), 	Charset.defaultCharset());
        var byteMultipartFile = new ByteMultipartFile(
                htmlModelo.getBytes(StandardCharsets.UTF_8),
                MediaType.TEXT_HTML_VALUE,
                nomeModelo);
        Long idArquivo = arquivoService.addArquivo(byteMultipartFile).getId();

        String userAuth = SecurityContextHolder.getContext().getAuthentication().getName();
        saveNewModeloDadosArquivo(novoModeloDados, idArquivo, userAuth);

        return novoModeloDados;
    }

    public String findTemplate(Long id) {
        Optional<ModeloDadosArquivo> modeloDadosArquivo = modeloDadosArquivoRepository.findAllByModeloId(id).stream()
                .sorted(Comparator.comparing((ModeloDadosArquivo m) -> m.getAudit().getDataCriacao()).reversed())
                .collect(Collectors.toList()).stream().findFirst();

        if (modeloDadosArquivo.isPresent()) {
            Optional<EloArquivoDTO> arquivoDTO = arquivoService.downloadArquivo(modeloDadosArquivo.get().getIdArquivo());
            if (arquivoDTO.isPresent()) {
                return new String(arquivoDTO.get().getContent().getBinary(), Charset.defaultCharset());
            }
        }
        return "";
    }

    @Transactional
    public void saveArquivo(Long modeloDadosId, MultipartFile arquivo, Authentication auth) {
        ModeloDados modeloDados = this.getRepository().findOne(modeloDadosId);

        if (TipoModeloEnum.OFFICE.equals(modeloDados.getTipo()) && !(MimeTypeEnum.DOCX.getType().equals(arquivo.getContentType())
                || MimeTypeEnum.ODT.getType().equals(arquivo.getContentType()))) {
            throw new CriacaoNaoPermitidaException("Para arquivos do tipo office, é permitido apenas o upload de arquivos .docx e .odt");
        }

        Long arquivoId = arquivoService.addArquivo(arquivo).getId();

        saveNewModeloDadosArquivo(modeloDados, arquivoId, auth.getName());
    }

    public OfficeDTO processarModeloDadosOffice(ModeloParamsDTO params) {
        final ModeloDadosResultDTO variaveis = this.loadDataFromSql(params);
        final br.com.ralronex.adm.modelodados.domain.ModeloDadosResultDTO variaveisAdm = new br.com.ralronex.adm.modelodados.domain.ModeloDadosResultDTO(variaveis.getData(),
                variaveis.getMetadata(), new HashMap<>(), new HashMap<>());
        ModeloDadosArquivo modeloDadosArquivo = modeloDadosArquivoRepository.findAllByModeloId(params.getModeloDados().getId()).stream()
                .findFirst()
                .orElseThrow(() -> new RegistroNaoEncontradoException("Arquivo não encontrado!"));
        Optional<EloArquivoDTO> arquivo = arquivoService.downloadArquivo(modeloDadosArquivo.getIdArquivo());

        EloArquivoContentDTO content = arquivo.orElse(new EloArquivoDTO()).getContent();
        if (MimeTypeEnum.ODT.getType().equals(content.getMimeType())){
            return new LibreOfficeUtils().generate(variaveisAdm, content.getBinary());
        }
        return new WordOfficeUtils().generate(variaveisAdm,content.getBinary());
    }
}
