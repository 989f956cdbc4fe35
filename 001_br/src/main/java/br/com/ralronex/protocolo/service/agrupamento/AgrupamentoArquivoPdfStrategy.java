package br.com.ralronex.protocolo.service.agrupamento;

import br.com.ralronex.protocolo.dto.ProcessoArquivoDTO;
import br.com.ralronex.protocolo.exception.AgrupamentoException;
import br.com.ralronex.protocolo.service.ProcessoArquivoService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.springframework.stereotype.Component;

/**
 * Unencrypted PDFs are used as downloaded. Encrypted ones are rewritten with their security
 * removed.
 */
@Slf4j
@Component
@Getter
public class AgrupamentoArquivoPdfStrategy extends AbstractAgrupamentoArquivoStrategy {

    private final Set<String> extensoesSuportadas = Set.of(".pdf");

    public AgrupamentoArquivoPdfStrategy(final ProcessoArquivoService processoArquivoService) {
        super(processoArquivoService);
    }

    @Override
    public AgrupamentoArquivoPreparado preparar(final ProcessoArquivoDTO arquivo, final String pathDiretorioBase) {
        var savedFile = downloadArquivo(arquivo, pathDiretorioBase);
        desbloquearPdf(savedFile, buildSafeTempFileName(arquivo), getNomeOriginal(arquivo));
        // The size is read after any replacement, so it reflects the unlocked file.
        return new AgrupamentoArquivoPreparado(savedFile.getPath(), savedFile.length());
    }

    /**
     * A PDF that cannot be loaded, whether corrupt or unopenable while encrypted, raises
     * AgrupamentoException.
     */
    private void desbloquearPdf(final File savedFile, final String nomeArquivoTemporario, final String nomeOriginal) {
        File tmpFile;
        try (PDDocument document = Loader.loadPDF(savedFile)) {
            if (!document.isEncrypted()) {
                return;
            }
            log.info("[AGRUPAMENTO] - Desbloqueando arquivo {}", nomeArquivoTemporario);
            document.setAllSecurityToBeRemoved(true);

            // createTempFile requires a prefix of at least three characters and adds random
            // digits. The temp file lives in the same directory as savedFile so the move stays on
            // one file system.
            tmpFile = File.createTempFile(nomeArquivoTemporario, "-descriptografado", savedFile.getParentFile());
            document.save(tmpFile);
        } catch (IOException e) {
            throw new AgrupamentoException(String.format("Falha ao preparar arquivo %s. PDF Inválido ou bloqueado", nomeOriginal), e);
        }

        // The move happens after the try block closes the document, which reads from savedFile
        // until then.
        if (tmpFile.exists()) {
            try {
                Files.move(tmpFile.toPath(), savedFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new AgrupamentoException(String.format("Falha ao substituir o PDF desbloqueado %s", nomeOriginal), e);
            }
        }
    }

}
