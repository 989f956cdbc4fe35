package br.com.ralronex.protocolo.service.agrupamento;

import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.exception.AgrupamentoException;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;

import java.io.File;
import java.nio.file.Paths;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Shared download and naming rules for grouping strategies. Subclasses supply
 * getExtensoesSuportadas and preparar.
 */
@Slf4j
@RequiredArgsConstructor
abstract class AbstractAgrupamentoArquivoStrategy implements AgrupamentoArquivoStrategy {

    private final ProcessoArquivoService processoArquivoService;

    /**
     * Every failure here, including the missing-file and empty-file checks, is rewrapped as
     * AgrupamentoException named after the original file. Their specific messages survive only as
     * the cause.
     */
    protected File downloadArquivo(ProcessoArquivoDTO processoArquivo, String pathDiretorioBase){
        var nomeOriginal = getNomeOriginal(processoArquivo);
        var nomeTemporario = buildSafeTempFileName(processoArquivo).concat(getExtensao(processoArquivo));
        log.info("[AGRUPAMENTO] - Próximo arquivo para download: {} - nome original: {}.", nomeTemporario, nomeOriginal);

        try {
            String path = Paths.get(pathDiretorioBase, nomeTemporario).toString();
            File savedFile = processoArquivoService.downloadArquivoFisico(processoArquivo.getIdArquivo(), path);

            if (!savedFile.exists()) {
                throw new AgrupamentoException("Arquivo não encontrado após download.");
            }

            if (savedFile.length() == 0) {
                throw new AgrupamentoException("Conteúdo do arquivo vazio");
            }

            log.info("[AGRUPAMENTO] - Arquivo {} baixado com sucesso - Tamanho: {}",
                    nomeTemporario, FileUtils.byteCountToDisplaySize(savedFile.length()));

            return savedFile;
        }catch (Exception e){
            throw new AgrupamentoException(String.format("Falha ao baixar arquivo %s", nomeOriginal), e);
        }
    }

    /**
     * Falls back from nome to descricao, then to "arquivo sem nome", when the earlier value is
     * null or blank.
     */
    protected String getNomeOriginal(ProcessoArquivoDTO processoArquivo){
        return Optional.ofNullable(processoArquivo.getNome())
                .filter(StringUtils::isNotBlank)
                .orElseGet(() -> StringUtils.defaultIfBlank(processoArquivo.getDescricao(), "arquivo sem nome"));
    }

    /**
     * Only word characters, hyphen and dot are kept, and runs of underscores collapse. For
     * example, identificador "proc 12/3" with sequencia 2 gives "proc_12_3" + "2" = "proc_12_32".
     */
    protected String buildSafeTempFileName(ProcessoArquivoDTO processoArquivo) {
        return StringUtils.defaultIfBlank(processoArquivo.getIdentificador(), getNomeOriginal(processoArquivo))
                .replaceAll("[^\\w\\-.]", "_")
                .replaceAll("_+", "_")
                .concat(Optional.ofNullable(processoArquivo.getSequencia()).map(String::valueOf).orElse(""));
    }

    /**
     * The extension comes from the original name, not the identificador. "Foto.JPG" gives ".jpg",
     * and a name without an extension gives "".
     */
    protected String getExtensao(ProcessoArquivoDTO processoArquivo) {
        var nome = getNomeOriginal(processoArquivo);
        var extension = FilenameUtils.getExtension(nome);
        if (StringUtils.isBlank(extension)) {
            return "";
        }
        return ".".concat(extension.toLowerCase());
    }

    @Override
    public boolean supports(final ProcessoArquivoDTO arquivo) {
        // Supported extensions must be listed lowercase with the leading dot to match.
        return getExtensoesSuportadas().contains(getExtensao(arquivo));
    }
}
